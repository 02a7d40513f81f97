/*
 * Defers one of many unrelated actions onto an executor or handler as a single Runnable carrying a
 * receiver, a payload and a boolean. `action` selects the branch in `run`, and each branch casts
 * `receiver` and `payload` to its own types. Actions 0 and 1 toggle or apply camera control state,
 * actions 6, 8 and 10 update the vault grid or deliver reward results, and action 9 sets up the
 * notification delegate. Actions 2 to 5 and 7 forward to static helpers, and any other value
 * drains a TaskRunner queue.
 */
package app.camera;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import androidx.camera.core.CameraControl;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ads.banner.RewardAdController;
import kotlin.jvm.functions.Function1;
import app.intruder.IntruderRewardAd;
import app.messaging.ProxyPreferences;
import app.messaging.compat.NotificationDelegates;
import app.work.ProcessorTask;
import app.work.TaskRunner;
import com.prilatec.sdk.BMBaseAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.media.Lj;
import com.inmobi.media.Mj;
import com.inmobi.media.fk_2;
import com.syvinor.applock.feature.vault.VaultFragment;

public final class TaskRunnable implements Runnable {

    /**
     * Values 0 through 10 have dedicated branches; any other value takes the default branch, which
     * runs queued tasks.
     */
    public final int action;

    public final Object receiver;

    public final Object payload;

    public final boolean flag;

    /**
     * The three constructors store the same four fields and differ only in parameter order.
     */
    public TaskRunnable(Object receiver, Object payload, boolean flag, int action) {
        this.action = action;
        this.receiver = receiver;
        this.payload = payload;
        this.flag = flag;
    }

    public TaskRunnable(Object receiver, boolean flag, Object payload, int action) {
        this.action = action;
        this.receiver = receiver;
        this.flag = flag;
        this.payload = payload;
    }

    public TaskRunnable(boolean flag, Object receiver, Object payload, int action) {
        this.action = action;
        this.flag = flag;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CameraModeControl control = (CameraModeControl) this.receiver;
                boolean enabled = this.flag;
                androidx.concurrent.futures.b_2 completer = (androidx.concurrent.futures.b_2) this.payload;
                // The old listener is removed before the flag changes, so only the listener
                // created below stays registered.
                control.cameraControl.removeCaptureResultListener(control.resultListener);
                control.enabled = enabled;
                // When the camera is inactive, a waiting completer fails with
                // OperationCanceledException; a null completer is allowed and is simply skipped.
                if (!control.active) {
                    if (completer != null) {
                        completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                        return;
                    }
                    return;
                } else {
                    // The new listener receives the value returned by
                    // updateSessionConfigSynchronous together with the completer, which it can
                    // complete later.
                    control.resultListener = new ModeResultListener(control, control.cameraControl.updateSessionConfigSynchronous(), completer);
                    control.cameraControl.addCaptureResultListener(control.resultListener);
                    return;
                }
            case 1:
                ((StateControl) this.receiver).applyState((androidx.concurrent.futures.b_2) this.payload, this.flag);
                return;
            case 2:
                BMBaseAd.b((BMBaseAd) this.receiver, this.flag, (String) this.payload);
                return;
            case 3:
                com.applovin.impl.i0_2.a((com.applovin.impl.i0_2) this.receiver, this.flag, (Runnable) this.payload);
                return;
            case 4:
                com.applovin.impl.v2_2.m(this.flag, (MaxAdRevenueListener) this.receiver, (MaxAd) this.payload);
                return;
            case 5:
                com.applovin.impl.v2_2.u(this.flag, (MaxAdRequestListener) this.receiver, (String) this.payload);
                return;
            case 6:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) this.receiver;
                boolean scrollPending = this.flag;
                VaultFragment vaultFragment = (VaultFragment) this.payload;
                // The grid is always scrolled to the top. The pending flag in the view model is
                // cleared only when `flag` is true.
                gridLayoutManager.scrollToPositionWithOffset(0, 0);
                if (scrollPending) {
                    vaultFragment.getViewModel().clearScrollVaultGridToTopPending();
                    return;
                }
                return;
            case 7:
                Lj.a((Mj) this.receiver, (fk_2) this.payload, this.flag);
                return;
            case 8:
                RewardAdController rewardAdController = (RewardAdController) this.receiver;
                Function1 resultCallback = (Function1) this.payload;
                boolean rewardResult = this.flag;
                // Once the controller is destroyed, the reward result is dropped instead of being
                // delivered to the callback.
                if (rewardAdController.destroyed) {
                    return;
                }
                resultCallback.invoke(rewardResult);
                return;
            case 9:
                Context context = (Context) this.receiver;
                boolean enableDelegate = this.flag;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.payload;
                try {
                    // The setup runs only when the calling uid equals this app's uid; otherwise it
                    // logs and returns, and the finally block still completes the task.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        return;
                    }
                    SharedPreferences.Editor edit = ProxyPreferences.getPreferences(context).edit();
                    // The preference records that delegate setup has been attempted, whichever way
                    // the flag points.
                    edit.putBoolean("proxy_notification_initialized", true);
                    edit.apply();
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    if (enableDelegate) {
                        NotificationDelegates.setAsDelegate(notificationManager);
                    } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                        NotificationDelegates.unsetAsDelegate(notificationManager);
                    }
                    return;
                } finally {
                    // Completing the task in finally lets waiters resume on every path, including
                    // the early return and thrown exceptions.
                    taskCompletionSource.trySetResult(null);
                }
            case 10:
                IntruderRewardAd intruderRewardAd = (IntruderRewardAd) this.receiver;
                Function1 intruderCallback = (Function1) this.payload;
                boolean intruderResult = this.flag;
                if (intruderRewardAd.destroyed) {
                    return;
                }
                intruderCallback.invoke(intruderResult);
                return;
            default:
                TaskRunner taskRunner = (TaskRunner) this.receiver;
                boolean skipWhenClosed = this.flag;
                ProcessorTask processorTask = (ProcessorTask) this.payload;
                try {
                    synchronized (taskRunner.lock) {
                        // A closed runner skips this task only when `flag` is true; with `flag`
                        // false, the queue still drains after close.
                        if (taskRunner.closed && skipWhenClosed) {
                            return;
                        }
                    }
                    // Drain queued tasks first, then run this one.
                    while (true) {
                        ProcessorTask pendingTask;
                        synchronized (taskRunner.lock) {
                            // Only the poll holds the lock, so tasks run without blocking other
                            // threads that enqueue or close.
                            pendingTask = (ProcessorTask) taskRunner.queue.poll();
                        }
                        if (pendingTask == null) {
                            processorTask.run();
                            return;
                        }
                        pendingTask.run();
                    }
                } catch (Exception e) {
                    // The first exception from any task stops the loop; tasks still in the queue
                    // stay there, and the error goes to onError.
                    taskRunner.onError(e);
                    return;
                }
        }
    }
}
