// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One shared store: class -> (primary key "id" -> managed object, in insertion order). Managed
 * objects are the stored model instances, so mutating one changes the stored data at once; there
 * is no isolation between threads and cancelTransaction does not roll back.
 */
public class Realm {

    /** Monitor for TABLES; held briefly, never while waiting for WRITE_LOCK. */
    static final Object STORE = new Object();
    /**
     * Managed objects are the plain model instances kept in these maps, so setting a field outside
     * a transaction goes through here, unlike Realm, which throws IllegalStateException for that.
     */
    private static final Map<Class<?>, LinkedHashMap<Object, Object>> TABLES = new HashMap<>();
    /** Global write lock, held from beginTransaction to commit/cancel. */
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final ThreadLocal<Realm> CURRENT = new ThreadLocal<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();

    private final Thread owner = Thread.currentThread();
    private int refCount;
    private boolean inTransaction;

    private Realm() {
    }

    /**
     * Does nothing in this stub, so getDefaultInstance works without it, unlike Realm, which
     * throws IllegalStateException until init has been called.
     */
    public static void init(Context context) {
    }

    /**
     * The configuration is ignored: every instance shares one in-memory store, with no file name,
     * schema version or migration taken from it.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /** Same instance per thread until its reference count drops to 0. */
    public static Realm getDefaultInstance() {
        Realm realm = CURRENT.get();
        if (realm == null) {
            realm = new Realm();
            CURRENT.set(realm);
        }
        realm.refCount++;
        return realm;
    }

    /** One store for every configuration: the same as getDefaultInstance. */
    public static Realm getInstance(RealmConfiguration configuration) {
        return getDefaultInstance();
    }

    /** The last close of a thread's instance ends an open transaction. Extra closes are ignored. */
    public void close() {
        checkThread();
        if (refCount == 0) {
            return;
        }
        if (--refCount == 0) {
            if (inTransaction) {
                endTransaction();
            }
            CURRENT.remove();
        }
    }

    public boolean isClosed() {
        checkThread();
        return refCount == 0;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    /** Releases the lock only; changes already made stay. */
    public void cancelTransaction() {
        checkInTransaction();
        endTransaction();
    }

    public boolean isInTransaction() {
        checkOpen();
        return inTransaction;
    }

    public boolean isEmpty() {
        checkOpen();
        synchronized (STORE) {
            for (Map<Object, Object> table : TABLES.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the no-arg constructor (its defaults apply), sets id and stores the object. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        // The primary key is whatever persisted field is named id, whereas Realm uses the field
        // marked @PrimaryKey, so a key under another name is not found here and the call throws.
        Field id = field(clazz, "id");
        if (id == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        }
        synchronized (STORE) {
            E object = newInstance(clazz);
            set(id, object, primaryKeyValue);
            Object pk = get(id, object);
            Map<Object, Object> table = TABLES.computeIfAbsent(clazz, k -> new LinkedHashMap<>());
            if (table.containsKey(pk)) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + pk);
            }
            table.put(pk, object);
            return object;
        }
    }

    /** Insert-or-overwrite by id, cascading through links and lists. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (field(object.getClass(), "id") == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated.");
        }
        synchronized (STORE) {
            return (E) upsert(object, new IdentityHashMap<>());
        }
    }

    /** Deep unmanaged copy of the whole graph; shared or cyclic references stay shared. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (STORE) {
            if (!isManaged(realmObject)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            return (E) copy(realmObject, new IdentityHashMap<>(), false);
        }
    }

    // ---- package-private, for RealmQuery and RealmResults ----

    void checkOpen() {
        checkThread();
        if (refCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Snapshot of the stored objects of a class; caller holds STORE. */
    static List<Object> rows(Class<?> clazz) {
        LinkedHashMap<Object, Object> table = TABLES.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
    }

    /** Removes managed objects; links to them become null and list entries vanish, as in Realm. */
    void delete(Collection<?> objects) {
        checkInTransaction();
        synchronized (STORE) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object o : objects) {
                if (isManaged(o)) {
                    TABLES.get(o.getClass()).remove(get(field(o.getClass(), "id"), o));
                    gone.add(o);
                }
            }
            for (Map<Object, Object> table : TABLES.values()) {
                for (Object o : table.values()) {
                    for (Field f : fields(o.getClass())) {
                        Object v = get(f, o);
                        if (v instanceof RealmList) {
                            ((RealmList<?>) v).removeIf(gone::contains);
                        } else if (v instanceof RealmModel && gone.contains(v)) {
                            set(f, o, null);
                        }
                    }
                }
            }
        }
    }

    /** Persisted field by name, or null. */
    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- private ----

    private void checkThread() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread.");
        }
    }

    private void endTransaction() {
        inTransaction = false;
        WRITE_LOCK.unlock();
    }

    private static boolean isManaged(Object o) {
        Field id = field(o.getClass(), "id");
        LinkedHashMap<Object, Object> table = TABLES.get(o.getClass());
        return id != null && table != null && table.get(get(id, o)) == o;
    }

    private static Object upsert(Object src, Map<Object, Object> done) {
        Object dst = done.get(src);
        if (dst != null) {
            return dst;
        }
        Class<?> clazz = src.getClass();
        Field id = field(clazz, "id");
        if (id == null) {
            dst = newInstance(clazz); // no primary key (list element): a fresh copy
        } else {
            Object pk = get(id, src);
            Map<Object, Object> table = TABLES.computeIfAbsent(clazz, k -> new LinkedHashMap<>());
            dst = table.get(pk);
            if (dst == null) {
                dst = newInstance(clazz);
                table.put(pk, dst);
            }
        }
        done.put(src, dst);
        copyFields(src, dst, done, true);
        return dst;
    }

    private static Object copy(Object src, Map<Object, Object> done, boolean toRealm) {
        if (toRealm) {
            return upsert(src, done);
        }
        Object dst = done.get(src);
        if (dst == null) {
            dst = newInstance(src.getClass());
            done.put(src, dst);
            copyFields(src, dst, done, false);
        }
        return dst;
    }

    /** Persisted fields only; others (e.g. Crossover.biquadCrossover) keep dst's value. */
    @SuppressWarnings("unchecked")
    private static void copyFields(Object src, Object dst, Map<Object, Object> done, boolean toRealm) {
        for (Field f : fields(src.getClass())) {
            Object v = get(f, src);
            if (v instanceof RealmModel) {
                v = copy(v, done, toRealm);
            } else if (v instanceof RealmList) {
                RealmList<RealmModel> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) {
                    list.add(e == null ? null : (RealmModel) copy(e, done, toRealm));
                }
                Object old = get(f, dst);
                if (toRealm && old instanceof RealmList) {
                    // keep the managed list instance, as Realm's lists are live
                    ((RealmList<RealmModel>) old).clear();
                    ((RealmList<RealmModel>) old).addAll(list);
                    continue;
                }
                v = list;
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            } else if (v instanceof byte[]) {
                v = ((byte[]) v).clone();
            }
            set(f, dst, v);
        }
    }

    /** Non-static, non-transient fields of Realm-storable types, superclasses included. */
    private static Field[] fields(Class<?> clazz) {
        // Fields marked @Ignore are still stored and copied here when their type is storable,
        // unlike Realm, which skips them; only static, transient and synthetic fields are left
        // out.
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> t = c; t != null && t != RealmObject.class && t != Object.class; t = t.getSuperclass()) {
                for (Field f : t.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    Class<?> type = f.getType();
                    boolean storable = type.isPrimitive() || Number.class.isAssignableFrom(type)
                            || type == Boolean.class || type == String.class || type == Date.class
                            || type == byte[].class || type == RealmList.class
                            || RealmModel.class.isAssignableFrom(type);
                    if (storable && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        out.add(f);
                    }
                }
            }
            return out.toArray(new Field[0]);
        });
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate " + clazz.getName(), e);
        }
    }
}
