/*
 * Long-press handler that either reports an unlock or finishes the tutorial, depending on the type
 * given at construction. Type 0 takes a dialog, detaches its own long-press listener and passes
 * the app's package and name to the dialog's listener. Other types take the screen activity. In
 * non-popup mode it shows a message, reschedules closePopupRunnable for one second, hides the
 * notification text and opens the setting activity after 1.5 s. In popup mode it reports an unlock
 * request to ForegroundLockMonitor and closes the popup after 300 ms.
 */
package app.disguise;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity;
import com.syvinor.applock.business.locker.ForegroundLockMonitor;
import app.log.LogUtil;

public final class DisguiseLongClickListener implements View.OnLongClickListener {
    public final int type;
    public final Object target;

    public DisguiseLongClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Type 0 expects the target to be a DisguiseUnlockDialog. Any other type expects a
        // BriroRiaScreenActivity, and a wrong target fails the cast.
        switch (this.type) {
            case 0: {
                BriroRiaDialog dialog = (BriroRiaDialog) this.target;
                ((LinearLayout) dialog.findViewById(R.id.dsobo_ll)).setOnLongClickListener(null);
                dialog.getDialogListener().onUnlock(dialog.getAppPackageName(), dialog.getAppName());
                return false;
            }
            default: {
                BriroRiaScreenActivity activity = (BriroRiaScreenActivity) this.target;
                // Same one-shot guard as the dialog path.
                activity.popupLayout.setOnLongClickListener(null);
                if (!activity.isForPopup) {
                    DisguiseScreenRunnable hideMessage = activity.closePopupRunnable;
                    Handler handler = activity.handler;
                    // Removing any pending run before reposting restarts the one-second delay
                    // instead of queuing a second run; a failure here is only logged.
                    try {
                        handler.removeCallbacks(hideMessage);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    SRMapper.instance.set(activity.messageText, R.string.SBUA0067);
                    activity.messageText.setTextColor(Color.parseColor("#1f88e4"));
                    activity.messageText.setVisibility(View.VISIBLE);
                    handler.postDelayed(hideMessage, 1000L);
                    activity.notificationText.setVisibility(View.GONE);
                    activity.notificationText.setAnimation(activity.fadeOutAnimation);
                    // Runnable type 4 opens the setting activity, records the tutorial as done and
                    // finishes; its 1500 ms delay outlasts the 1000 ms run above.
                    new Handler().postDelayed(new DisguiseScreenRunnable(activity, 4), 1500L);
                } else {
                    String packageName = activity.appPackageName;
                    String appName = activity.appName;
                    // A null package or app name is sent as an empty string, so the monitor never
                    // receives null.
                    ForegroundLockMonitor.INSTANCE.onDisguiseUnlockRequested(packageName == null ? "" : packageName,
                            appName != null ? appName : "");
                    // Type 5 reaches the runnable's default branch, which closes the popup.
                    new Handler().postDelayed(new DisguiseScreenRunnable(activity, 5), 300L);
                }
                return false;
            }
        }
    }
}
