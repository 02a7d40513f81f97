/*
 * Puts three deferred actions behind one Function0 so callers can pass them as Kotlin lambdas: an
 * ej_2 call, restarting the wrong-entry alarm sound, and handling the camera permission answer on
 * the blood-pressure screen. The target and flag set at construction are read when invoke runs,
 * and kind picks the branch.
 */
package app.dispatch2;

import android.content.Context;
import android.net.Uri;

import com.inmobi.media.ej_2;
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity;

import app.dialogs.RuntimePermissionGate;
import app.intruder.WrongEntryAlarm;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Function0 for the ej_2 callback, the wrong-entry alarm restart and the camera permission prompt, chosen by kind. */
public final class ContextActionSupplier implements Function0 {
    public final Object target;
    public final boolean flag;
    public final int kind;

    /** ej_2 case. */
    public ContextActionSupplier(ej_2 target, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
    }

    /**
     * kind 1 needs a Context and any other nonzero value a BloodPressureMeasureActivity, because
     * invoke casts the target to match; a mismatched target throws ClassCastException at invoke,
     * not here.
     */
    public ContextActionSupplier(Context target, int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Object p0 = this.target;
                boolean p1 = this.flag;
                return ej_2.a((ej_2) p0, p1);
            }
            case 1: {
                Context $this$configureWrongEntryAlarm = (Context) target;
                // stop is called before anything else, so when flag is false or defaultSoundUri
                // returns null, the branch ends after stopping and nothing is restarted.
                WrongEntryAlarm.INSTANCE.stop();
                Uri defaultSound = WrongEntryAlarm.defaultSoundUri();
                if (flag && defaultSound != null) WrongEntryAlarm.start($this$configureWrongEntryAlarm, defaultSound, false);
                return Unit.INSTANCE;
            }
            default: {
                BloodPressureMeasureActivity activity = (BloodPressureMeasureActivity) target;
                // With flag true it calls markAsked for CAMERA and then requests it again with
                // request code 1001; with flag false it sets sentToSettings and opens the app
                // settings screen.
                if (flag) {
                    BloodPressureMeasureActivity.Companion companion = BloodPressureMeasureActivity.Companion;
                    RuntimePermissionGate.INSTANCE.markAsked(activity, "android.permission.CAMERA");
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[] {"android.permission.CAMERA"}, 1001);
                } else {
                    activity.sentToSettings = true;
                    RuntimePermissionGate.INSTANCE.openAppSettings(activity);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
