package listeners;

/** One event, told to each registered listener in turn. */
public interface ListenerEvent<T> {
    void invoke(T listener);
}
