package app.camera;

import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import app.checks.ResultCheck;

/** Waits for the first capture result that passes its check and completes its future with it. */
public class r0_2 implements CameraController.CaptureResultListener {
    private final ResultCheck check;
    private final ListenableFuture<TotalCaptureResult> future;
    @SuppressWarnings("rawtypes")
    public CallbackToFutureAdapter.Completer a;

    public r0_2(ResultCheck check) {
        this.check = check;
        this.future = CallbackToFutureAdapter.getFuture(completer -> {
            a = completer;
            return "waitFor3AResult";
        });
    }

    public ListenableFuture<TotalCaptureResult> getFuture() {
        return future;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onCaptureResult(TotalCaptureResult result) {
        if (check != null && !check.check(result)) {
            return false;
        }
        a.set(result);
        return true;
    }
}
