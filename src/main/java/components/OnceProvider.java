package components;

import inject.Provider;

/**
 * A provider whose real provider comes later, once: until then {@code delegate} is {@link #EMPTY}
 * and a waiting {@code handler} is kept to hear of it.
 */
public class OnceProvider implements Provider {
    /** Hears when the real provider arrives. */
    public interface Handler {
        void handle(Provider provider);
    }

    public static final Provider EMPTY = () -> null;

    public Handler handler;
    public volatile Provider delegate = EMPTY;

    public OnceProvider(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
