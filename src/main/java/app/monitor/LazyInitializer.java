/*
 * A single Function0 whose invoke result depends on an action code fixed at construction, so one
 * class serves many no-argument callbacks. Some branches create resources on each call: started
 * HandlerThreads, Handlers bound to a fresh thread's looper, or a MediaActionSound with a
 * preloaded sound. Others return a Boolean read from shared state, Unit or null, and one always
 * throws. Codes outside 0 to 22 fall through to default and return Unit.
 */
package app.monitor;

import android.media.MediaActionSound;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.syvinor.applock.business.locker.ui.LockPassRewardActivity;
import com.syvinor.applock.business.locker.ui.LockScreenActivity;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.SerializationException;

import app.applist2.PackageInstallerGuard;
import app.dialog3.LockedSuccessSheet;
import app.intruder.IntruderCapture;
import app.media.transcode.ShrinkRequestState;

import kotlin.Unit;

/**
 * Gemeinsame Klasse für mehrere parameterlose Lambdas;
 * [action] wählt den auszuführenden Zweig.
 */
public final class LazyInitializer implements Function0 {
    public final int action;

    public LazyInitializer(int action) {
        this.action = action;
    }

    /**
     * The result is an Object with primitives boxed, so callers must cast according to the code,
     * for example Boolean for 0, 11 and 20.
     */
    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                // The SDK check short-circuits, so isExternalStorageManager, which exists only
                // from API 30, is never called on older devices; those always yield false.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
            case 1:
                {
                    Thread thread = new HandlerThread("intruder-cam");
                    thread.start();
                    return thread;
                }
            case 2:
                {
                    // IntruderCapture keeps its camera thread private, so this handler gets a
                    // started thread of the same name; its work runs there, not on the caller's.
                    HandlerThread cameraThread = new HandlerThread("intruder-cam");
                    // The thread must be started before getLooper, which waits until the looper is
                    // ready and returns null for an unstarted thread.
                    cameraThread.start();
                    return new Handler(cameraThread.getLooper());
                }
            case 3:
                {
                    Thread thread = new HandlerThread("intruder-cam-watch");
                    thread.start();
                    return thread;
                }
            case 4:
                {
                    HandlerThread watchThread = new HandlerThread("intruder-cam-watch");
                    watchThread.start();
                    return new Handler(watchThread.getLooper());
                }
            case 5:
                {
                    // Sound 0 is the library's SHUTTER_CLICK constant; loading it ahead of time
                    // avoids a delay on the first play().
                    MediaActionSound sound = new MediaActionSound();
                    sound.load(0);
                    return sound;
                }
            case 6:
                return Unit.INSTANCE;
            case 7:
                return null;
            case 8:
                return LockScreenActivity.Companion.isShowing();
            case 9:
                // Acts only if the lock screen is showing, then reports Unit.
                LockScreenActivity.Companion.bringToFrontIfShowing();
                return Unit.INSTANCE;
            case 10:
                {
                    // Reading the companion field can trigger static initialization of the
                    // activity class; nothing else happens before Unit is returned.
                    BloodPressureMeasureActivity.Companion companion = BloodPressureMeasureActivity.Companion;
                    return Unit.INSTANCE;
                }
            case 11:
                return Boolean.FALSE;
            case 12:
                {
                    LockPassRewardActivity.Companion companion = LockPassRewardActivity.Companion;
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    MainActivity.Companion companion = MainActivity.Companion;
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    MainActivity.Companion companion = MainActivity.Companion;
                    return Unit.INSTANCE;
                }
            case 15:
                return Unit.INSTANCE;
            case 16:
                // Codes 16, 17 and 18 read the same shared flag, so each returns whatever
                // ShrinkRequestState holds at call time.
                return ShrinkRequestState.INSTANCE.isRequested();
            case 17:
                return ShrinkRequestState.INSTANCE.isRequested();
            case 18:
                return ShrinkRequestState.INSTANCE.isRequested();
            case 19:
                // Code 19 never returns a value; every invoke with it throws.
                throw new SerializationException("It is not possible to retrieve an array serializer using KClass alone, use KType instead or ArraySerializer factory");
            case 20:
                {
                    LockedSuccessSheet.Companion companion = LockedSuccessSheet.Companion;
                    // The installer flag is written on every invoke with code 20, before true is
                    // reported.
                    PackageInstallerGuard.INSTANCE.setPkgInstaller(true);
                    return Boolean.TRUE;
                }
            case 21:
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
