/*
 * Broadcast receiver tied to one BriroRiaScreenActivity; it closes that activity's popup only when
 * the intent carries a true boolean extra keyed by LockServiceManager's canonical class name.
 */
package app.disguise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;
import com.syvinor.applock.business.lock.LockServiceManager;

public final class CloseActivityReceiver extends BroadcastReceiver {
    public final BriroRiaScreenActivity activity;

    public CloseActivityReceiver(BriroRiaScreenActivity briroRiaScreenActivity) {
        this.activity = briroRiaScreenActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to false, so broadcasts without the key are ignored.
        if (intent.getBooleanExtra(LockServiceManager.class.getCanonicalName(), false)) {
            this.activity.closeActivityPopup();
        }
    }
}
