package app.camera;

import android.hardware.camera2.TotalCaptureResult;

/** A capture result handed to a waiting step. */
public class a3_2 {
    public final TotalCaptureResult result;

    public a3_2(TotalCaptureResult result) {
        this.result = result;
    }
}
