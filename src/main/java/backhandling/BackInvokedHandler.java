package backhandling;

/** Handles a back gesture delivered through an OnBackInvokedCallback. */
public interface BackInvokedHandler {
    void handleBackInvoked();
}
