/*
 * Overlay activity that listens through CloseReceiver for broadcasts matching closeFilter's action
 * and closes when one asks it to. The receiver is created in onCreate, registered again on every
 * resume and unregistered in onDestroy. A failure in any of these steps is logged and not
 * rethrown.
 */
package app.activity;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.log.LogUtil;

public class OverlayLockActivity extends BaseOverlayActivity {

    public CloseReceiver closeReceiver;
    public final IntentFilter closeFilter = new IntentFilter("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        closeReceiver = new CloseReceiver(this);
    }

    @Override
    public void onDestroy() {

        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Unregistering before each registration leaves at most one registration after
            // repeated resumes. On the first resume the receiver is not registered yet, so
            // unregisterReceiver throws and the catch logs it.
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        try {
            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out; below
            // it ContextCompat does the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(closeReceiver, closeFilter, RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(this, closeReceiver, closeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }

        } catch (Exception e) {
            LogUtil.e(e);

        }

    }
}
