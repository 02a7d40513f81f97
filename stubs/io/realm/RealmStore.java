/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Not a Realm class: the in-memory database
 * behind every Realm instance. One store per configuration name lives as long as the JVM; it keeps
 * the managed objects themselves, so a setter called on a found object is the update.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** Rows of each model class, in insertion order. */
    private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private long schemaVersion;

    /** Open Realm instances per thread; closing a thread's last one ends its transaction. */
    private final Map<Thread, Integer> openInstances = new HashMap<>();

    /** The thread inside a write transaction, and what the store held when it began. */
    private Thread writer;
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /**
     * The store of the configuration's name, made empty on first use. A configuration with a higher
     * schema version than the store's empties it (deleteRealmIfMigrationNeeded) or runs its
     * migration on the stored rows.
     */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration.getSchemaVersion());
                STORES.put(configuration.getRealmFileName(), store);
            } else if (store.schemaVersion < configuration.getSchemaVersion()) {
                synchronized (store) {
                    if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                        store.tables.clear();
                    } else if (configuration.getMigration() != null) {
                        configuration.getMigration().migrate(new DynamicRealm(store),
                                store.schemaVersion, configuration.getSchemaVersion());
                    }
                    store.schemaVersion = configuration.getSchemaVersion();
                }
            }
            return store;
        }
    }

    synchronized void instanceOpened() {
        openInstances.merge(Thread.currentThread(), 1, Integer::sum);
    }

    /** When the thread's last instance closes inside a transaction, the transaction is cancelled. */
    synchronized void instanceClosed() {
        Thread thread = Thread.currentThread();
        Integer open = openInstances.get(thread);
        if (open == null) {
            return;
        }
        if (open > 1) {
            openInstances.put(thread, open - 1);
        } else {
            openInstances.remove(thread);
            if (writer == thread) {
                cancelTransaction();
            }
        }
    }

    // --- transactions: one writer thread at a time, the others wait as Realm's write lock does ---

    synchronized void beginTransaction() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write lock.", e);
            }
        }
        writer = Thread.currentThread();
        savedTables = copyTables();
        savedValues = new IdentityHashMap<>();
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                savedValues.put(row, readValues(row));
            }
        }
    }

    synchronized boolean isInTransaction() {
        return writer == Thread.currentThread();
    }

    synchronized void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    /** Puts back the rows and the field values the store had when the transaction began. */
    synchronized void cancelTransaction() {
        checkInTransaction();
        tables = savedTables;
        for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
            writeValues(saved.getKey(), saved.getValue());
        }
        endTransaction();
    }

    private void endTransaction() {
        writer = null;
        savedTables = null;
        savedValues = null;
        notifyAll();
    }

    private void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    // --- rows ---

    /**
     * Stores a copy of an unmanaged object and returns the managed one. A class with a primary key
     * keeps one row per key: with update the existing row takes the object's values, without it
     * a second row with the same key is refused. An object this store already manages stays as is.
     */
    synchronized <E extends RealmObject> E put(E object, boolean update) {
        checkInTransaction();
        if (object.realmStore == this && contains(object)) {
            return object;
        }
        List<RealmObject> rows = rows(object.getClass());
        Field primaryKey = primaryKey(object.getClass());
        if (primaryKey != null) {
            Object key = getValue(primaryKey, object);
            for (RealmObject row : rows) {
                if (sameValue(getValue(primaryKey, row), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: "
                                + key + " (" + object.getClass().getSimpleName() + ")");
                    }
                    writeValues(row, readValues(object));
                    @SuppressWarnings("unchecked")
                    E managed = (E) row;
                    return managed;
                }
            }
        }
        E managed = copy(object);
        managed.realmStore = this;
        rows.add(managed);
        return managed;
    }

    synchronized void remove(RealmObject object) {
        checkInTransaction();
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }
    }

    synchronized void removeAll(Class<?> clazz) {
        checkInTransaction();
        rows(clazz).clear();
    }

    /** The rows of a class as they are now; later writes do not change the returned list. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> snapshot(Class<E> clazz) {
        return new ArrayList<>((List<E>) rows(clazz));
    }

    /** The stored class with this simple name, or null; migrations name classes that way. */
    synchronized Class<?> storedClass(String simpleName) {
        for (Class<?> clazz : tables.keySet()) {
            if (clazz.getSimpleName().equals(simpleName)) {
                return clazz;
            }
        }
        return null;
    }

    private boolean contains(RealmObject object) {
        for (RealmObject row : rows(object.getClass())) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    private List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    private Map<Class<?>, List<RealmObject>> copyTables() {
        Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            copy.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
        return copy;
    }

    // --- fields by reflection: the model's declared fields but static, transient, @Ignore ---

    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                        c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                                || field.isAnnotationPresent(Ignore.class) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(
                "Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object getValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setValue(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new unmanaged object of the same class with the same values; byte arrays are copied. */
    static <E> E copy(E object) {
        try {
            @SuppressWarnings("unchecked")
            Constructor<E> constructor =
                    (Constructor<E>) object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            writeValues(copy, readValues(object));
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    private static Object[] readValues(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = getValue(fields.get(i), object);
            values[i] = value instanceof byte[] ? ((byte[]) value).clone() : value;
        }
        return values;
    }

    private static void writeValues(Object object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < values.length; i++) {
            setValue(fields.get(i), object, values[i]);
        }
    }

    // --- comparing values for queries and sorts ---

    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareValues(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Nulls first; numbers by value whatever their boxed type; the rest by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float
                    || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
