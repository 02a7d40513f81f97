package components;

import inject.Provider;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set filled from providers: providers that come before {@code values} exists wait in
 * {@code pendingProviders} and are read when {@link #get()} first makes it.
 */
public class ProviderSet implements Provider {
    public volatile Set<Object> values;
    public final Set<Provider> pendingProviders = new LinkedHashSet<>();

    @Override
    public synchronized Object get() {
        if (values == null) {
            Set<Object> made = new LinkedHashSet<>();
            for (Provider provider : pendingProviders) {
                made.add(provider.get());
            }
            pendingProviders.clear();
            values = made;
        }
        return values;
    }
}
