/*
 * Stand-in for Realm's Java library, which ships only Android-built native code and needs Realm's
 * Gradle bytecode transformer, so it can't run here. It has only the members the app calls: it
 * keeps the objects of each class in insertion order, keyed by their @PrimaryKey field, hands back
 * independent copies, and at the end of each transaction writes them all as JSON to one file in
 * the app's files dir, which init reads back. One lock serializes every thread's access.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Object LOCK = new Object();
    private static File sFile;
    /** Class name, then primary key, then the stored object. */
    private static final Map<String, LinkedHashMap<Object, RealmObject>> sStore = new LinkedHashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private boolean mClosed;

    private Realm() {
    }

    /** Each instance holds no resources of its own here; a closed one can't be used again. */
    public void close() {
        mClosed = true;
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            sFile = new File(context.getFilesDir(), "default.realm");
            sStore.clear();
            if (!sFile.exists()) {
                return;
            }
            try {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(sFile.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> names = root.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray rows = root.getJSONArray(name);
                    Class<?> clazz = Class.forName(name);
                    for (int i = 0; i < rows.length(); i++) {
                        RealmObject object = newInstance(clazz);
                        JSONObject row = rows.getJSONObject(i);
                        for (Field field : fields(clazz)) {
                            if (row.has(field.getName())) {
                                field.set(object, row.get(field.getName()));
                            }
                        }
                        table(clazz).put(primaryKey(object), object);
                    }
                }
            } catch (IOException | JSONException | ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + sFile, e);
            }
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (sFile == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        // Real Realm hands back a cached, reference-counted instance confined to the calling
        // thread; this stub makes a new unshared instance on every call, and any thread may use
        // it.
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        synchronized (LOCK) {
            // If the transaction throws, real Realm cancels it and rolls its changes back; here
            // the edits already made stay in the shared store and only the file write is skipped.
            transaction.execute(this);
            save();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    static <E extends RealmObject> List<E> findAll(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> objects = new ArrayList<>();
            for (RealmObject object : table(clazz).values()) {
                objects.add(clazz.cast(object));
            }
            return objects;
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (LOCK) {
            List<E> copies = new ArrayList<>();
            for (E object : objects) {
                copies.add(copy(object));
            }
            return copies;
        }
    }

    /** Inserts a copy of the object, or replaces the stored one with the same primary key. */
    public <E extends RealmObject> void copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            // Real Realm throws when this runs outside a write transaction or on a closed
            // instance; the stub checks neither, and the change reaches the file only when a
            // transaction ends.
            table(object.getClass()).put(primaryKey(object), copy(object));
        }
    }

    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            // Real Realm also requires a write transaction here; the stub clears the table without
            // checking.
            table(clazz).clear();
        }
    }

    private static LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = sStore.get(clazz.getName());
        if (table == null) {
            table = new LinkedHashMap<>();
            sStore.put(clazz.getName(), table);
        }
        return table;
    }

    private static void save() {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, LinkedHashMap<Object, RealmObject>> entry : sStore.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : entry.getValue().values()) {
                    JSONObject row = new JSONObject();
                    for (Field field : fields(object.getClass())) {
                        row.put(field.getName(), field.get(object));
                    }
                    rows.put(row);
                }
                root.put(entry.getKey(), rows);
            }
            Files.write(sFile.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + sFile, e);
        }
    }

    /** The instance fields of a stored class, its own and those of its superclasses below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object primaryKey(RealmObject object) {
        try {
            for (Field field : fields(object.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.get(object);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
    }

    private static RealmObject newInstance(Class<?> clazz) throws ReflectiveOperationException {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (RealmObject) constructor.newInstance();
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            E copy = (E) newInstance(object.getClass());
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
