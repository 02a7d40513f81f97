package com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.cameraview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Camera preview on a TextureView (always the first child) that can take one still picture at a
 * time. Facing 0 is the back camera and 1 the front one; flash 0 is off.
 */
public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;

    /** Receives camera open, close and picture events on the main thread. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private static final String TAG = "CameraView";

    private final TextureView textureView;
    private final ArrayList<Callback> callbacks = new ArrayList<>();
    private Camera camera;
    private int facing = FACING_BACK;
    private int flash = FLASH_OFF;
    private boolean startRequested = false;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A start that came before the surface existed opens the camera now.
                if (startRequested) {
                    open();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stop();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    /** Opens the camera now, or as soon as the preview surface is ready. */
    public void start() {
        startRequested = true;
        if (textureView.isAvailable()) {
            open();
        }
    }

    public void stop() {
        startRequested = false;
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.w(TAG, "stopPreview", e);
        }
        camera.release();
        camera = null;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /** Takes a JPEG picture; callbacks get the bytes, or null when the capture failed. */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(null, null, (data, cam) -> {
                try {
                    cam.startPreview();
                } catch (RuntimeException e) {
                    Log.w(TAG, "startPreview", e);
                }
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onPictureTaken(this, data);
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "takePicture", e);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, null);
            }
        }
    }

    private void open() {
        if (camera != null) {
            return;
        }
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            if (flash == FLASH_OFF && parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            camera.startPreview();
        } catch (Exception e) {
            // No permission, camera in use or no camera: the view stays without a preview.
            Log.w(TAG, "open", e);
            if (camera != null) {
                camera.release();
                camera = null;
            }
            return;
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }
}
