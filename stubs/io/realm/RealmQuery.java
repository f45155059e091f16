/*
 * Stand-in for Realm's RealmQuery (see Realm in this folder): a query over one stored class.
 */
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> mClass;

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    /** Every stored object of the class, in insertion order. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(Realm.findAll(mClass));
    }
}
