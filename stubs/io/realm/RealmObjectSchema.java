/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.RealmObjectSchema, as
 * far as migrations use it. Fields, keys and nullability come from the model class itself, so those
 * calls change nothing; transform runs on every stored row of the class.
 */
package io.realm;

public class RealmObjectSchema {

    /** Work run on each row by {@link #transform(Function)}. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    private final Class<?> clazz;

    RealmObjectSchema(RealmStore store, Class<?> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        if (clazz != null) {
            for (Object row : store.snapshot(clazz)) {
                function.apply(new DynamicRealmObject(row));
            }
        }
        return this;
    }
}
