/*
 * Each instance stores a target b, an int c and an object d, plus the kind a. run casts b and d to
 * the types that kind expects and forwards c as a request code, index, position, state, level or
 * flag. A mismatched target type throws ClassCastException when run executes.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.media3.exoplayer.v1_2;

import camera.CompensationResultListener;
import camera.ExposureController;
import camera.ExposureState;

import app.catalog.AppInfo;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.w0_2;
import com.inmobi.media.Ej;
import com.inmobi.media.ib_2;
import com.inmobi.media.t2_2;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appcommon.backup.BackupConsentDialogs;
import com.syvinor.applock.business.clean.ignore.IgnoreActivity;
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;

import app.disguise.AppViewHolder;

import drmevents.SessionEventDispatcher;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs one of several deferred callbacks; {@code a} selects which one.
 */
public final class l_2 implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 23 falls to the default branch.
     */
    public final int a;
    /**
     * The receiver or owner of the call, cast per kind.
     */
    public final Object b;
    /**
     * The integer argument passed along.
     */
    public final int c;
    /**
     * The second argument, cast per kind; in case 3 it is a pair that gets unpacked.
     */
    public final Object d;

    public l_2(Object target, int value, Object argument, int kind) {
        a = kind;
        b = target;
        c = value;
        d = argument;
    }

    /**
     * Same fields as the other constructor, with the argument order swapped so callers can pass
     * either shape.
     */
    public l_2(Object target, Object argument, int value, int kind) {
        a = kind;
        b = target;
        d = argument;
        c = value;
    }

    @Override
    public final void run() {
        int kind = a;
        boolean fallback = false;
        switch (kind) {
            // Delivers the contract's synchronous value under request code c, without launching
            // anything.
            case 0:
                ((androidx.activity.result.ActivityResultRegistry) b).dispatchResult(c, ((androidx.activity.result.contract.ActivityResultContract.SynchronousResult) d).getValue());
                return;
            case 1: {
                androidx.activity.result.ActivityResultRegistry registry = (androidx.activity.result.ActivityResultRegistry) b;
                int requestCode = c;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) d;
                // Reports the failed launch with result code 0 (RESULT_CANCELED) and an intent
                // whose extra carries the SendIntentException, so the caller's contract can read
                // it.
                registry.dispatchResult(requestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            }
            case 2: {
                androidx.browser.customtabs.CustomTabsCallback tabCallback = (androidx.browser.customtabs.CustomTabsCallback) b;
                int navigationEvent = c;
                Bundle extras = (Bundle) d;
                tabCallback.onNavigationEvent(navigationEvent, extras);
                return;
            }
            case 3: {
                v1_2.a_2 forwardingListener = (v1_2.a_2) b;
                // The pair's first element is the window index and its second is the media period
                // id, both passed with the state to the owner's listener h.
                Pair pair = (Pair) d;
                int state = c;
                v1_2 sourceList = forwardingListener.this$0;
                Integer windowIndex = (Integer) pair.first;
                androidx.media3.exoplayer.source.MediaSource.MediaPeriodId periodId = (androidx.media3.exoplayer.source.MediaSource.MediaPeriodId) pair.second;
                sourceList.h.onDrmSessionAcquired(windowIndex, periodId, state);
                return;
            }
            case 4:
                ((androidx.camera.core.impl.CameraCaptureCallback) b).onCaptureFailed(c, (CameraCaptureFailure) d);
                return;
            case 5:
                ((androidx.camera.core.impl.CameraCaptureCallback) b).onCaptureCompleted(c, (androidx.camera.core.impl.CameraCaptureResult) d);
                return;
            case 6: {
                ExposureController exposureController = (ExposureController) b;
                androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer = (androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object>) d;
                int compensationIndex = c;
                app.camera.CameraController cameraController = exposureController.cameraController;
                // When the controller is inactive, the stored compensation is reset to 0 under its
                // lock and the completer fails with OperationCanceledException.
                if (!exposureController.active) {
                    ExposureState exposureState = exposureController.exposureState;
                    synchronized (exposureState.lock) {
                        exposureState.compensation = 0;
                    }
                    completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                } else {
                    // Any running operation is cleared first, so both checks below expect empty
                    // slots; checkState throws IllegalStateException otherwise.
                    exposureController.clearRunning();
                    androidx.core.util.Preconditions.checkState(exposureController.runningCompleter == null, "mRunningCompleter should be null when starting set a new exposure compensation value");
                    // fallback stays false, so this passes only when no capture-result listener is
                    // registered.
                    androidx.core.util.Preconditions.checkState(exposureController.runningCaptureResultListener == null ? true : fallback, "mRunningCaptureResultListener should be null when starting set a new exposure compensation value");
                    CompensationResultListener resultListener = new CompensationResultListener(compensationIndex, completer);
                    exposureController.runningCaptureResultListener = resultListener;
                    exposureController.runningCompleter = completer;
                    // The listener is registered before submitUpdate, so it is in place for the
                    // session update that follows.
                    cameraController.addSessionUpdateListener(resultListener);
                    cameraController.submitUpdate();
                }
                return;
            }
            case 7: {
                androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher eventDispatcher = (androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher) b;
                androidx.media3.exoplayer.drm.DrmSessionEventListener eventListener = (androidx.media3.exoplayer.drm.DrmSessionEventListener) d;
                int state = c;
                // Uses the window index and period id stored on the dispatcher.
                eventListener.onDrmSessionAcquired(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, state);
                return;
            }
            case 8: {
                capture.CaptureCallbackWrapper captureWrapper = (capture.CaptureCallbackWrapper) b;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) d;
                int sequenceId = c;
                captureWrapper.callback.onCaptureSequenceAborted(cameraCaptureSession, sequenceId);
                return;
            }
            case 9: {
                compat.DeviceCallbackWrapper deviceWrapper = (compat.DeviceCallbackWrapper) b;
                CameraDevice cameraDevice = (CameraDevice) d;
                int error = c;
                deviceWrapper.wrapped.onError(cameraDevice, error);
                return;
            }
            case 10:
                // Passes the index and collection to the placer's static helper.
                MaxAdPlacer.b((MaxAdPlacer) b, c, (Collection) d);
                return;
            case 11:
                ((com.google.common.util.concurrent.w_2) b).r(c, (ListenableFuture) d);
                return;
            case 12: {
                w0_2 orderState = (w0_2) b;
                ImmutableList delegates = (ImmutableList) d;
                int futureIndex = c;
                // The input future at index c is read and then cleared from the array. Running
                // this again for the same index finds null and requireNonNull throws
                // NullPointerException.
                ListenableFuture inputFuture = orderState.d[futureIndex];
                Objects.requireNonNull(inputFuture);
                orderState.d[futureIndex] = null;
                // Scans delegates from cursor e. The first delegate whose setFuture returns true
                // takes the input, and the cursor moves just past it. Example: with e equal to 1
                // and three delegates, if delegate 1 is already set and delegate 2 accepts, e
                // becomes 3.
                for (int i = orderState.e; i < delegates.size(); i++) {
                    if (((SettableFuture) delegates.get(i)).setFuture(inputFuture)) {
                        orderState.a();
                        orderState.e = i + 1;
                        return;
                    }
                }
                // No delegate accepted, so the cursor moves to the end and later scans start
                // there.
                orderState.e = delegates.size();
                return;
            }
            case 13: {
                App app = (App) b;
                int trimLevel = c;
                ExecutorService executorService = (ScheduledExecutorService) d;
                App.Companion companion = App.Companion;
                // Trims the image cache at level c, then shutdownNow stops the executor and drops
                // its queued tasks.
                Glide.get(app).trimMemory(trimLevel);
                executorService.shutdownNow();
                return;
            }
            case 14:
                // Forwards the view, size value and list to the dialog helper that fits the sheet
                // height.
                BackupConsentDialogs.fitSheetHeight((View) b, c, (List) d);
                return;
            case 15: {
                results.ResultForwarder forwarder = (results.ResultForwarder) b;
                int resultCode = c;
                Object result = d;
                // Passes the result code and result object on to the forwarder's receiver
                // unchanged.
                forwarder.receiver.onResultReceived(resultCode, result);
                return;
            }
            case 16:
                ib_2.a((Ej) b, (ib_2) d, c);
                return;
            case 17:
                t2_2.a((t2_2) b, (Ej) d, c);
                return;
            case 18: {
                ignore.IgnoreAppsAdapter adapter = (ignore.IgnoreAppsAdapter) b;
                int position = c;
                ignore.IgnoreAppsAdapter.Holder holder = (ignore.IgnoreAppsAdapter.Holder) d;
                IgnoreActivity ignoreActivity = adapter.activity;
                // Loads the icon of the app at position c into the holder's image. The position
                // must be inside the activity's app list, or get throws.
                ignoreActivity.glideManager.load(((AppInfo) ignoreActivity.apps.get(position)).getIcon()).into(holder.icon);
                return;
            }
            case 19: {
                SessionEventDispatcher eventDispatcher = (SessionEventDispatcher) b;
                drmevents.SessionEventListener eventListener = (drmevents.SessionEventListener) d;
                int state = c;
                eventListener.onDrmSessionAcquired(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId);
                // Both overloads are called in order, the second also carrying the state.
                eventListener.onDrmSessionAcquired(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, state);
                return;
            }
            case 20: {
                BriroRiaSettingActivity.AppListAdapter appListAdapter = (BriroRiaSettingActivity.AppListAdapter) b;
                int position = c;
                AppViewHolder appViewHolder = (AppViewHolder) d;
                // The icon is loaded through the adapter's package manager into the holder's
                // image, for the app at position c.
                Glide.with(appViewHolder.icon).load(((ApplicationInfo) appListAdapter.apps.get(position)).loadIcon(appListAdapter.packageManager)).into(appViewHolder.icon);
                return;
            }
            case 21: {
                CopyOnWriteArraySet entries = (CopyOnWriteArraySet) b;
                int eventFlag = c;
                listeners.ListenerEvent event = (listeners.ListenerEvent) d;
                // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed
                // during a callback do not disturb this loop.
                for (listeners.ListenerRegistry.Entry entry : (CopyOnWriteArraySet<listeners.ListenerRegistry.Entry>) entries) {
                    entry.invoke(eventFlag, event);
                }
                return;
            }
            case 22:
                ((com.elvovia.ad.internal.movie.exoplayer.a_2) b).a(c, (com.elvovia.ad.internal.l_2) d);
                return;
            case 23:
                com.vungle.ads.internal.util.i_2.a((com.vungle.ads.internal.util.j_2) b, (Bitmap) d, c);
                return;
            // Any kind not listed above is treated as a set of player listener entries and
            // notified like case 21.
            default: {
                CopyOnWriteArraySet entries = (CopyOnWriteArraySet) b;
                int eventFlag = c;
                playerlisteners.PlayerEvent event = (playerlisteners.PlayerEvent) d;
                for (playerlisteners.PlayerListenerRegistry.Entry entry : (CopyOnWriteArraySet<playerlisteners.PlayerListenerRegistry.Entry>) entries) {
                    entry.invoke(eventFlag, event);
                }
                return;
            }
        }
    }
}
