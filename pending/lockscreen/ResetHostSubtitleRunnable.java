/*
 * Restores the lock screen dialog's subtitle to its default text and color, then resets the shared
 * SecurityController. It first drops its own pending posts from the dialog's handler, so a run now
 * cancels one scheduled for later.
 */
package lockscreen;

import android.graphics.Color;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.lock.security.SecurityController;

public final class ResetHostSubtitleRunnable implements Runnable {
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    public ResetHostSubtitleRunnable(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog) {
        this.host = lockScreenDialog;
    }

    @Override
    public void run() {
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        lockScreenDialog.handler.removeCallbacks(this);
        AutoSetText autoSetText = (AutoSetText) lockScreenDialog.findViewById(R.id.lua_tv_subtitle);
        if (autoSetText != null) {
            // The text comes through SRMapper from string resource SBUA0035, and the color is the
            // fixed value #8f8f8f.
            SRMapper.instance.set(autoSetText, R.string.SBUA0035);
            autoSetText.setTextColor(Color.parseColor("#8f8f8f"));
        }
        // The controller is reset even when the subtitle view is not found.
        SecurityController.INSTANCE.reset();
    }
}
