/*
 * Hides the lock screen activity's ad wrap layout when run. It first removes any still-queued
 * posts of itself from the activity's handler, so one run cancels copies scheduled for later, and
 * it skips the hide when the view is not in the layout.
 */
package lockscreen;

import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.business.locker.ui.LockScreenActivity;

public final class HideLockAdWrapRunnable implements Runnable {
    public final LockScreenActivity activity;

    public HideLockAdWrapRunnable(LockScreenActivity lockScreenActivity) {
        this.activity = lockScreenActivity;
    }

    @Override
    public void run() {
        LockScreenActivity lockScreenActivity = this.activity;
        lockScreenActivity.handler.removeCallbacks(this);
        LinearLayoutCompat linearLayoutCompat = lockScreenActivity.findViewById(R.id.lla_ll_lock_screen_ad_wrap);
        if (linearLayoutCompat != null) {
            // The wrap stops taking up layout space.
            linearLayoutCompat.setVisibility(View.GONE);
        }
    }
}
