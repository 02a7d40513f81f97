package playerlisteners;

/** One event, told to each registered listener in turn. */
public interface PlayerEvent<T> {
    void invoke(T listener);
}
