/*
 * Waits for the first global layout in which the target view has a positive size, then unregisters
 * itself and fixes the dialog's orientation from that size. A taller-than-wide view sets the
 * window's screenOrientation to 1. A square view is rotated using the dialog's stored long and
 * short screen sides. A wider view is rotated using the anchor view's width and height. Afterwards
 * a mode 7 LockScreenTask is posted, which falls into that task's default branch and re-applies
 * the presentation.
 */
package lockscreen;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public final class LayoutOrientationListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    public final View target;
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;
    public final View anchor;

    public LayoutOrientationListener(View view, com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog, View view2) {
        this.target = view;
        this.host = lockScreenDialog;
        this.anchor = view2;
    }

    @Override
    public void onGlobalLayout() {
        View view = this.target;
        // Zero-size passes return with the listener still registered, so it fires again on the
        // next layout.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Unregistering here keeps the orientation work to one run per listener.
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        if (width < height) {
            Window window = lockScreenDialog.getWindow();
            if (window == null) {
                // Without a window, the method returns without posting the follow-up task.
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            attributes.screenOrientation = 1;
            window.setAttributes(attributes);
        } else if (view.getWidth() == view.getHeight()) {
            // For example, a 1080 by 1080 view says nothing about orientation, so the dialog's
            // stored screen sides are used instead.
            lockScreenDialog.applyLandscapeRotation(view, lockScreenDialog.screenLongSide, lockScreenDialog.screenShortSide);
        } else {
            View view2 = this.anchor;
            lockScreenDialog.applyLandscapeRotation(view, view2.getWidth(), view2.getHeight());
        }
        view.post(new LockScreenTask(lockScreenDialog, 7));
    }
}
