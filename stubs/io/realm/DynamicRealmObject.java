/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.DynamicRealmObject, as
 * far as migrations use it: one stored row, its fields read and written by name.
 */
package io.realm;

public class DynamicRealmObject {

    private final Object row;

    DynamicRealmObject(Object row) {
        this.row = row;
    }

    public String getString(String fieldName) {
        return (String) RealmStore.getValue(RealmStore.field(row.getClass(), fieldName), row);
    }

    public void setInt(String fieldName, int value) {
        RealmStore.setValue(RealmStore.field(row.getClass(), fieldName), row, value);
    }
}
