package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/** State of the focus and metering runs of one camera. */
public class FocusMeteringControl {
    public final CameraController cameraControl;
    public final ScheduledExecutorService executor;
    /** The executor a metering run starts on. */
    public final Executor b;
    public boolean isActive;
    public Rational previewAspectRatio;

    public CameraController.CaptureResultListener sessionUpdateListener;
    public CameraController.CaptureResultListener cancelSessionUpdateListener;
    public CallbackToFutureAdapter.Completer<FocusMeteringResult> runningFocusCompleter;
    public CallbackToFutureAdapter.Completer<Void> runningCancelCompleter;
    public ScheduledFuture<?> autoCancelHandle;
    public ScheduledFuture<?> focusTimeoutHandle;
    public long focusTimeoutCounter;

    public MeteringRectangle[] afRects = new MeteringRectangle[0];
    public MeteringRectangle[] aeRects = new MeteringRectangle[0];
    public MeteringRectangle[] awbRects = new MeteringRectangle[0];
    public boolean afModeActive;
    public boolean focusCompleted;
    public boolean focusSucceeded;
    public int afState;
    public boolean afTriggered;

    public FocusMeteringControl(CameraController cameraControl, ScheduledExecutorService executor) {
        this.cameraControl = cameraControl;
        this.executor = executor;
        this.b = executor;
    }

    /**
     * Turns up to maxRegions points into metering rectangles inside the crop region. A point's
     * size is a fraction of the crop width and height; points outside 0..1 are skipped.
     */
    public List<MeteringRectangle> getMeteringRectangles(List<MeteringPoint> points, int maxRegions,
            Rational aspectRatio, Rect cropRegion, int meteringMode) {
        List<MeteringRectangle> rects = new ArrayList<>();
        if (points == null || maxRegions <= 0 || cropRegion == null || cropRegion.isEmpty()) {
            return rects;
        }
        for (MeteringPoint point : points) {
            if (rects.size() >= maxRegions) {
                break;
            }
            if (point.getX() < 0f || point.getX() > 1f || point.getY() < 0f || point.getY() > 1f) {
                continue;
            }
            int centerX = cropRegion.left + Math.round(point.getX() * cropRegion.width());
            int centerY = cropRegion.top + Math.round(point.getY() * cropRegion.height());
            int halfWidth = Math.round(point.getSize() * cropRegion.width() / 2f);
            int halfHeight = Math.round(point.getSize() * cropRegion.height() / 2f);
            Rect rect = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            if (!rect.intersect(cropRegion)) {
                continue;
            }
            rects.add(new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX));
        }
        return rects;
    }

    /** Starts the auto-exposure precapture; it is done at once. */
    public void f(CallbackToFutureAdapter.Completer<Object> completer) {
        completer.set(null);
    }

    public void triggerAf(boolean trigger) {
        afTriggered = trigger;
    }

    /** Ends the running focus with the given outcome and clears its timers. */
    public void completeFocus(boolean succeeded) {
        cancelTimers();
        focusCompleted = true;
        focusSucceeded = succeeded;
        cameraControl.removeSessionUpdateListener(sessionUpdateListener);
        if (runningFocusCompleter != null) {
            runningFocusCompleter.set(FocusMeteringResult.create(succeeded));
            runningFocusCompleter = null;
        }
    }

    /** Cancels the running focus: its completer fails and the regions are cleared. */
    public void cancelFocusAndMetering() {
        cancelTimers();
        cameraControl.removeSessionUpdateListener(sessionUpdateListener);
        if (runningFocusCompleter != null) {
            runningFocusCompleter.setException(new CameraControl.OperationCanceledException("Cancelled by cancelFocusAndMetering()"));
            runningFocusCompleter = null;
        }
        afRects = new MeteringRectangle[0];
        aeRects = new MeteringRectangle[0];
        awbRects = new MeteringRectangle[0];
        afModeActive = false;
    }

    private void cancelTimers() {
        if (autoCancelHandle != null) {
            autoCancelHandle.cancel(true);
            autoCancelHandle = null;
        }
        if (focusTimeoutHandle != null) {
            focusTimeoutHandle.cancel(true);
            focusTimeoutHandle = null;
        }
    }
}
