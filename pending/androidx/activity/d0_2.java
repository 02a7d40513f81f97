package androidx.activity;

/**
 * Back callback that hands itself to the stored callback when back is pressed.
 */
public final class d0_2 extends OnBackPressedCallback {

    public final functions.ResultCallback d;

    public d0_2(boolean enabled, functions.ResultCallback callback) {
        super(enabled);
        d = callback;
    }

    @Override public void handleOnBackPressed() {
        d.invoke(this);
    }
}
