package persistence;

/** Runs store work one task at a time. */
public interface EventStore {
    void runCriticalSection(Runnable task);
}
