/*
 * Stand-in for Realm's RealmObject (see Realm in this folder): the base of the classes it stores.
 */
package io.realm;

public abstract class RealmObject {
}
