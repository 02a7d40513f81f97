/*
 * Resets the lock-screen setting activity's subtitle to a fixed grey and picks its text by the
 * activity's lock mode, as a Runnable to be posted or run later.
 */
package app.lock.applist;

import android.graphics.Color;
import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.lock.LockScreenSettingActivity;

import app.strings.StringResources;

public final class LockSubtitleTask implements Runnable {

    public final LockScreenSettingActivity.SecurityListener holder;

    @Override
    public final void run() {
        LockScreenSettingActivity.SecurityListener listener = this.holder;
        ((AutoSetText) listener.activity.findViewById(R.id.tv_subtitle)).setTextColor(Color.parseColor("#8f8f8f"));
        StringResources strings = StringResources.instance;
        View subtitle = listener.activity.findViewById(R.id.tv_subtitle);
        // Only the pin mode gets SBUA0029; every other lock mode, pattern included, falls to
        // SBUA0019.
        if (listener.activity.lockMode == LockType.pin.NUM) {
            strings.set(subtitle, R.string.SBUA0029);
        } else {
            strings.set(subtitle, R.string.SBUA0019);
        }

    }

    public LockSubtitleTask(LockScreenSettingActivity.SecurityListener holder) {
        this.holder = holder;
    }

}
