/*
 * Back-press callback for the screen activity. In popup mode it goes to the launcher and closes
 * the popup. Otherwise it turns itself off for one dispatch so the next handler or the default
 * back action runs, then turns itself back on.
 */
package app.disguise;

import androidx.activity.OnBackPressedCallback;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;

public final class DisguiseScreenBackCallback extends OnBackPressedCallback {
    public final BriroRiaScreenActivity activity;

    public DisguiseScreenBackCallback(BriroRiaScreenActivity briroRiaScreenActivity) {
        super(true);
        this.activity = briroRiaScreenActivity;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public void handleOnBackPressed() {
        if (this.activity.isForPopup) {
            this.activity.goLauncher();
            this.activity.closeActivityPopup();
            return;
        }
        // Without disabling first, the dispatcher would call this same callback again and recurse.
        setEnabled(false);
        this.activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
