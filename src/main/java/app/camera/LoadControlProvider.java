package app.camera;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Watches capture results for a focus run. With AF triggered, the run ends when AF locks
 * (state 4 focused, 5 not focused); without AF it ends at the first result after the run began.
 */
public class LoadControlProvider implements CameraController.CaptureResultListener {
    private final FocusMeteringControl control;
    private final boolean triggerAf;
    private final long startSessionUpdateId;

    public LoadControlProvider(FocusMeteringControl control, boolean triggerAf, long startSessionUpdateId) {
        this.control = control;
        this.triggerAf = triggerAf;
        this.startSessionUpdateId = startSessionUpdateId;
    }

    @Override
    public boolean onCaptureResult(TotalCaptureResult result) {
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (afState != null) {
            control.afState = afState;
        }
        if (!triggerAf || !control.afModeActive) {
            if (control.cameraControl.getCurrentSessionUpdateId() < startSessionUpdateId) {
                return false;
            }
            control.completeFocus(false);
            return true;
        }
        if (afState != null && (afState == 4 || afState == 5)) {
            control.completeFocus(afState == 4);
            return true;
        }
        return false;
    }
}
