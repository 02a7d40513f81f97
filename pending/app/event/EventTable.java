/*
 * Describes one storage table for an event type: its name, version, priority settings, row
 * statistics, batch query and a factory that rebuilds events from stored fields.
 */
package app.event;

import java.util.ArrayList;

public abstract class EventTable {
    public abstract int getVersion();
    public abstract String getTableName();
    public abstract EventIdentifier getEventIdentifier();

    public abstract int getPriorityLevel();
    public final String getCreateTableSql() {
        // The table name is concatenated unquoted into the SQL. IF NOT EXISTS makes repeated calls
        // harmless, and data_id UNIQUE allows only one row per data id.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT UNIQUE, data BLOB, priority INTEGER DEFAULT 0, upload_retry_count INTEGER DEFAULT 0, create_time INTEGER);";
    }

    public abstract long getLastRowId();
    public abstract long getRowCount();
    public abstract long getLastModified();

    public abstract int getPendingCount();
    public abstract boolean isPriorityOrdered();
    public abstract void queryEvents(ArrayList<AppEvent2> arrayList, EventBatchCallback callback);
    public abstract AppEvent2 createEvent(String dataId, byte[] data, int priority, int uploadRetryCount);
}
