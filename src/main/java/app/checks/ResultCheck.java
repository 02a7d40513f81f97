package app.checks;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Tells whether a capture result is the one a capture step waits for. Kind 14 waits for auto
 * exposure to settle (converged, flash required or locked, or no AE state reported); every other
 * kind takes the first result.
 */
public class ResultCheck {
    private final int kind;

    public ResultCheck(int kind) {
        this.kind = kind;
    }

    public boolean check(TotalCaptureResult result) {
        if (kind != 14) {
            return true;
        }
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        return aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                || aeState == CaptureResult.CONTROL_AE_STATE_LOCKED;
    }
}
