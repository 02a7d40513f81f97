/*
 * Stand-in replacement of Realm Java's API for running on the JVM under Robolectric (Realm's
 * Android library loads an Android native library). Stands in for io.realm.RealmResults: the
 * managed rows a query found, as a List. It is a snapshot taken when the query ran, not a live
 * view of later writes.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every row of these results from the store; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        boolean deleted = !rows.isEmpty();
        for (E row : rows) {
            row.deleteFromRealm();
        }
        rows.clear();
        return deleted;
    }
}
