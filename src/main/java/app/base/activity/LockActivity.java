/*
 * An activity base that listens for the "LOCK_CONNECT_REGIST_ULTRA_APP_LOCK" broadcast and calls
 * receiveClose() when the broadcast asks to close. onCreate creates the receiver, each onResume
 * registers it again, and onDestroy unregisters it.
 */
package app.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.activity.BaseActivity;
import app.lock.applist.LockServiceController;
import app.log.LogUtil;

public class LockActivity extends BaseActivity {
    public BroadcastReceiver receiver;
    public final IntentFilter intentFilter = new IntentFilter("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.receiver = new LockReceiver();
    }
    public final class LockReceiver extends BroadcastReceiver {
        private LockReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is keyed by LockServiceController's canonical class name; an intent without
            // it defaults to false and is ignored.
            boolean close = intent.getBooleanExtra(LockServiceController.class.getCanonicalName(), false);
            if (close) {
                LockActivity.this.receiveClose();
            }
        }
    }
    @Override
    public void onDestroy() {
        try {
            this.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Unregistering first stops repeated resumes from registering the receiver twice; on
            // the first resume nothing is registered, so the thrown exception is only logged.
            this.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        try {
            // RECEIVER_NOT_EXPORTED means only broadcasts sent from within this app reach the
            // receiver.
            ContextCompat.registerReceiver(this, this.receiver, this.intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }
}
