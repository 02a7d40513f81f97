package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.impl.CameraCaptureCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The camera control state the focus and capture tasks work on: the registered capture callbacks,
 * the zoom crop region, the camera characteristics and the session update listeners.
 */
public class CameraController {

    /** Told of each capture result; returns true once it is done and may be removed. */
    public interface CaptureResultListener {
        boolean onCaptureResult(TotalCaptureResult result);
    }

    /** Capture callbacks, each with the executor it runs on. */
    public static final class CaptureCallbacks {
        public final List<CameraCaptureCallback> callbacks = new ArrayList<>();
        public final Map<CameraCaptureCallback, Executor> executors = new HashMap<>();
    }

    public static final class ZoomImpl {
        public Rect cropSensorRegion = new Rect();
    }

    public static final class ZoomControl {
        public final ZoomImpl zoomImpl = new ZoomImpl();
    }

    public final CaptureCallbacks captureCallbacks = new CaptureCallbacks();
    public final ZoomControl zoomControl = new ZoomControl();
    public final CameraCharacteristics characteristics;
    private final List<CaptureResultListener> sessionUpdateListeners = new ArrayList<>();
    private final int[] availableAfModes;
    private long currentSessionUpdateId;
    /** The camera thread's executor. */
    public final Executor b;

    public CameraController(CameraCharacteristics characteristics, Executor executor) {
        this.characteristics = characteristics;
        this.b = executor;
        int[] modes = characteristics != null
                ? characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) : null;
        this.availableAfModes = modes != null ? modes : new int[0];
        if (characteristics != null) {
            Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (active != null) {
                zoomControl.zoomImpl.cropSensorRegion = active;
            }
        }
    }

    public synchronized void addSessionUpdateListener(CaptureResultListener listener) {
        if (listener != null) {
            sessionUpdateListeners.add(listener);
        }
        currentSessionUpdateId++;
    }

    /** Adds a capture result listener. */
    public void a(CaptureResultListener listener) {
        addSessionUpdateListener(listener);
    }

    /** Asks for a new session update; listeners then wait for results of the next update id. */
    public synchronized void submitUpdate() {
        currentSessionUpdateId++;
    }

    public synchronized void removeSessionUpdateListener(CaptureResultListener listener) {
        sessionUpdateListeners.remove(listener);
    }

    public synchronized long getCurrentSessionUpdateId() {
        return currentSessionUpdateId;
    }

    /** Hands a capture result to the listeners; those that answer true are removed. */
    public synchronized void onCaptureResult(TotalCaptureResult result) {
        List<CaptureResultListener> done = new ArrayList<>();
        for (CaptureResultListener listener : new ArrayList<>(sessionUpdateListeners)) {
            if (listener.onCaptureResult(result)) {
                done.add(listener);
            }
        }
        sessionUpdateListeners.removeAll(done);
    }

    /** The requested AF mode when the camera supports it, otherwise AUTO (1) or OFF (0). */
    public int getSupportedAfMode(int preferredMode) {
        if (contains(preferredMode)) {
            return preferredMode;
        }
        return contains(1) ? 1 : 0;
    }

    private boolean contains(int mode) {
        for (int available : availableAfModes) {
            if (available == mode) {
                return true;
            }
        }
        return false;
    }
}
