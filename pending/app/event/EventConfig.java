/*
 * Named, chainable settings for an event store: an enabled switch, verbosity, timeout, retry
 * count, an immediate flag, compression, an executor provider, a byte codec and a registry mapping
 * event classes to their tables. Once setLocked(true) is called, every setter and registerTable
 * returns without changing anything, so all configuration must happen before locking. Calling
 * setLocked(false) makes them work again.
 */
package app.event;

import java.util.HashMap;
import java.util.HashSet;

public abstract class EventConfig {
    private final String name;
    private boolean enabled;
    private boolean verbose;
    /**
     * Defaults are a 3000 ms timeout, 2 retries and immediate off.
     */
    private long timeoutMs = 3000;
    private int retryCount = 2;
    private boolean immediate = false;
    private boolean locked;
    private boolean compress;
    private ExecutorProvider executorFactory;
    private ByteCodec codec;

    private final HashMap<Class<? extends AppEvent2>, EventTable> tables = new HashMap<>();
    /**
     * Holds the names of registered tables so that each table name is accepted at most once.
     */
    private final HashSet<String> tableNames = new HashSet<>();

    public final EventConfig setExecutorFactory(ExecutorProvider executorFactory) {
        if (locked) {
            return this;
        }

        this.executorFactory = executorFactory;
        return this;
    }

    /**
     * Returns the live map itself, so changes made by callers show up here.
     */
    public final HashMap<Class<? extends AppEvent2>, EventTable> getTables() {
        return tables;
    }

    public final String getName() {
        return name;
    }

    public ExecutorProvider getExecutorFactory() {
        return executorFactory;
    }

    public final ByteCodec getCodec() {
        return codec;
    }

    public EventConfig setVerbose(boolean verbose) {
        if (locked) {
            return this;
        }

        this.verbose = verbose;
        return this;
    }

    public final EventConfig setCompress(boolean compress) {
        if (locked) {
            return this;
        }

        this.compress = compress;
        return this;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot be chained.
     */
    public void setImmediate(boolean immediate) {
        if (locked) {
            return;
        }

        this.immediate = immediate;
    }

    public final EventConfig setCodec(ByteCodec codec) {
        if (locked) {
            return this;
        }

        this.codec = codec;
        return this;
    }

    public final EventConfig registerTable(Class<? extends AppEvent2> eventType, EventTable table) {
        // Null arguments and a locked config are ignored silently, and this is still returned for
        // chaining.
        if (locked || eventType == null || table == null) {
            return this;
        }
        String tableName = table.getTableName();
        // A table whose name is already taken is dropped. Registering the same event class again
        // under a new name replaces its map entry, while the old name stays reserved.
        if (tableNames.contains(tableName)) {
            return this;
        }
        tableNames.add(tableName);
        tables.put(eventType, table);
        return this;
    }

    public final EventConfig setEnabled(boolean enabled) {
        if (locked) {
            return this;
        }

        this.enabled = enabled;
        return this;
    }

    public EventConfig setTimeoutMs(long timeoutMs) {
        if (locked) {
            return this;
        }

        this.timeoutMs = timeoutMs;
        return this;
    }

    public EventConfig setRetryCount(int retryCount) {
        if (locked) {
            return this;
        }

        this.retryCount = retryCount;
        return this;
    }

    // <editor-fold name="Constructor">
    public EventConfig(String name) {
        this.name = name;
    }
    // </editor-fold>

    // <editor-fold name="Properties">
    public final boolean isEnabled() {
        return enabled;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public abstract boolean shouldUpload();

    public boolean isVerbose() {
        return verbose;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetryCount() {
        return retryCount;
    }
    // </editor-fold>
}
