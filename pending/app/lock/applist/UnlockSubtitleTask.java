/*
 * Runnable that resets the unlock activity's subtitle to a fixed grey and sets SBUA0035 as its
 * text, with no choice by lock mode, unlike the setting activity's task.
 */
package app.lock.applist;

import android.graphics.Color;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.lock.LockScreenUnlockActivity;

import app.strings.StringResources;

public final class UnlockSubtitleTask implements Runnable {

    public final LockScreenUnlockActivity.SecurityListener holder;

    @Override
    public final void run() {
        LockScreenUnlockActivity.SecurityListener listener = this.holder;
        ((AutoSetText) listener.activity.findViewById(R.id.tv_subtitle)).setTextColor(Color.parseColor("#8f8f8f"));
        StringResources instance = StringResources.instance;
        // The view is looked up again by id, and both lookups reach the same subtitle view.
        instance.set(listener.activity.findViewById(R.id.tv_subtitle), R.string.SBUA0035);
    }

    public UnlockSubtitleTask(LockScreenUnlockActivity.SecurityListener holder) {
        this.holder = holder;
    }

}
