/*
 * A back-press callback that hands itself to the stored one-argument function on each back press.
 */
package androidx.activity;

public final class d0_2 extends OnBackPressedCallback {

    public final kotlin.jvm.functions.Function1 d;

    public d0_2(boolean enabled, kotlin.jvm.functions.Function1 callback) {
        super(enabled);
        d = callback;
    }

    @Override public void handleOnBackPressed() {
        d.invoke(this);
    }
}
