package persistence;

/** Runs store work one task at a time. */
public interface CriticalSectionGuard {
    void runCriticalSection(Runnable task);
}
