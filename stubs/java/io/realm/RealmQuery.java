// Stand-in for Realm: an in-memory object store with only the members this app calls; data lives as long as the process.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters over the stored objects of one class. Field names may be link paths ("preset.id"); a
 * null link on the path never matches.
 */
public class RealmQuery<E extends RealmModel> {

    private static final Object BROKEN_LINK = new Object();

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, String.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, Long.class,
                v -> value == null ? v == null : v != null && ((Number) v).longValue() == value);
    }

    /** Case-sensitive substring match. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return filter(fieldName, String.class, v -> v != null && ((String) v).contains(value));
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Matching rows are gathered once, at this call, and RealmResults gets only that list and not
     * the query, so the result does not change when the store changes later; Realm's own results
     * update themselves as the data changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, run());
    }

    /** Ascending, stable; nulls first. */
    public RealmResults<E> findAllSorted(String fieldName) {
        Field[] path = path(fieldName, null);
        List<E> rows = run();
        rows.sort((a, b) -> compare(value(a, path), value(b, path)));
        return new RealmResults<>(realm, rows);
    }

    /** Long for integer fields; null when no row has a value. */
    public Number max(String fieldName) {
        Field[] path = path(fieldName, Number.class);
        Number best = null;
        for (E row : run()) {
            Object v = value(row, path);
            if (v instanceof Number && (best == null || compare(v, best) > 0)) {
                best = (Number) v;
            }
        }
        return best == null || best instanceof Float || best instanceof Double ? best : (Number) best.longValue();
    }

    private RealmQuery<E> filter(String fieldName, Class<?> kind, Predicate<Object> test) {
        Field[] path = path(fieldName, kind);
        filters.add(row -> {
            Object v = value(row, path);
            return v != BROKEN_LINK && test.test(v);
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        realm.checkOpen();
        List<E> out = new ArrayList<>();
        synchronized (Realm.STORE) {
            rows:
            for (Object row : Realm.rows(clazz)) {
                for (Predicate<Object> f : filters) {
                    if (!f.test(row)) {
                        continue rows;
                    }
                }
                out.add((E) row);
            }
        }
        return out;
    }

    /** Resolves a (dotted) field name; kind: String.class, Long.class (integer), Number.class, or null (any). */
    private Field[] path(String fieldName, Class<?> kind) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> type = clazz;
        for (int i = 0; i < names.length; i++) {
            Field f = Realm.field(type, names[i]);
            if (f == null || (i < names.length - 1 && !RealmModel.class.isAssignableFrom(f.getType()))) {
                throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
            }
            path[i] = f;
            type = f.getType();
        }
        if (!fits(type, kind)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch.");
        }
        return path;
    }

    private static boolean fits(Class<?> t, Class<?> kind) {
        boolean integer = t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class;
        if (kind == null) {
            return true;
        } else if (kind == String.class) {
            return t == String.class;
        } else if (kind == Long.class) {
            return integer;
        }
        return integer || t == float.class || t == double.class || t == Float.class || t == Double.class;
    }

    private static Object value(Object row, Field[] path) {
        Object v = row;
        for (Field f : path) {
            if (v == null) {
                return BROKEN_LINK;
            }
            v = Realm.get(f, v);
        }
        return v;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == BROKEN_LINK) {
            a = null;
        }
        if (b == BROKEN_LINK) {
            b = null;
        }
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            boolean floating = a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double;
            return floating ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                    : Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
