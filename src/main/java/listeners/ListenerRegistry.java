package listeners;

/** Registered listeners; each entry tells its listener of an event unless it was released. */
public final class ListenerRegistry {
    public static final class Entry<T> {
        public final T listener;
        public volatile boolean released;

        public Entry(T listener) {
            this.listener = listener;
        }

        public void invoke(int eventFlag, ListenerEvent<T> event) {
            if (!released) {
                event.invoke(listener);
            }
        }
    }
}
