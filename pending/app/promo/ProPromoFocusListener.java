/*
 * Listens for window focus changes and runs one of three behaviours, chosen by the action code
 * given to the constructor. The target is kept as a plain Object and is cast to the type that goes
 * with the code, so a code paired with the wrong target fails with a ClassCastException on the
 * first focus change.
 */
package app.promo;

import android.view.View;
import android.view.ViewTreeObserver;

import com.inmobi.media.Qq;

import app.lockscreen.PasswordLockView;

public final class ProPromoFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final int action;
    public final Object target;

    public ProPromoFocusListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean z) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                ProPromoBottomSheet proPromoBottomSheet = (ProPromoBottomSheet) obj;
                if (z) {
                    View view = proPromoBottomSheet.heroMotionView;
                    if (view != null) {
                        // Playing is posted to the view's message queue rather than run here, and
                        // ProPromoRunnable action 1 checks heroMotionView for null again when it
                        // runs.
                        view.post(new ProPromoRunnable(proPromoBottomSheet, 1));
                    }
                } else {
                    ProPromoBottomSheet.Companion companion = ProPromoBottomSheet.Companion;
                }
                return;
            case 1:
                Qq.a((kotlinx.coroutines.channels.r_2) obj, z);
                return;
            default:
                PasswordLockView passwordLockView = (PasswordLockView) obj;
                // Any code other than 0 or 1 lands here, and the keyboard only comes up on gaining
                // focus while the lock is still locked.
                if (z && !passwordLockView.unlocked) {
                    passwordLockView.showKeyboard();
                    return;
                }
                return;
        }
    }
}
