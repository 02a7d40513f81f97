/*
 * Asks an OverlayLockActivity to close when the broadcast it receives carries a true boolean extra
 * whose key is LockServiceManager's canonical class name.
 */
package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.syvinor.applock.business.lock.LockServiceManager;

public final class CloseReceiver extends BroadcastReceiver {


    @NonNull
    public final OverlayLockActivity activity;

    public CloseReceiver( @NonNull OverlayLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String componentName = LockServiceManager.class.getCanonicalName();
        // A missing extra counts as false, so such a broadcast is ignored.
        boolean close = intent.getBooleanExtra(componentName, false);
        if (close) {
            activity.receiveClose();
        }
    }
}
