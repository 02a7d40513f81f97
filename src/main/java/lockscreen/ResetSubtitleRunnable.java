/*
 * Restores the lock screen activity's subtitle to its default text and color, then resets the
 * shared SecurityController. It first drops its own pending posts from the activity's handler, so
 * a run now cancels one scheduled for later.
 */
package lockscreen;

import android.graphics.Color;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.locker.ui.LockScreenActivity;

public final class ResetSubtitleRunnable implements Runnable {
    public final LockScreenActivity activity;

    public ResetSubtitleRunnable(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override
    public void run() {
        LockScreenActivity lockScreenActivity = this.activity;
        lockScreenActivity.handler.removeCallbacks(this);
        AutoSetText autoSetText = (AutoSetText) lockScreenActivity.findViewById(R.id.lua_tv_subtitle);
        if (autoSetText != null) {
            // The text comes through SRMapper from string resource SBUA0035, and the color is the
            // fixed value #8f8f8f.
            SRMapper.instance.set(autoSetText, R.string.SBUA0035);
            autoSetText.setTextColor(Color.parseColor("#8f8f8f"));
        }
        // Resets even when the subtitle view is missing.
        app.lock.security.SecurityController.INSTANCE.reset();
    }
}
