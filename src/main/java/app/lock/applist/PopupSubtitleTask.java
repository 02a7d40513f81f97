/*
 * Runnable that resets the lock screen dialog's subtitle to a fixed grey and sets SBUA0035 as its
 * text, the same text the unlock activity's task uses; the view is looked up by id on each run.
 */
package app.lock.applist;

import android.graphics.Color;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

import app.strings.StringResources;

public final class PopupSubtitleTask implements Runnable {

    public final LockScreenDialog holder;

    @Override
    public final void run() {
        LockScreenDialog listener = this.holder;
        ((AutoSetText) listener.findViewById(R.id.tv_subtitle)).setTextColor(Color.parseColor("#8f8f8f"));
        StringResources instance = StringResources.instance;
        instance.set(listener.findViewById(R.id.tv_subtitle), R.string.SBUA0035);
    }

    public PopupSubtitleTask(LockScreenDialog holder) {
        this.holder = holder;
    }

}
