package app.camera;

/** A camera state callback run later on the camera thread. */
public abstract class CameraCallback {
    protected abstract void onDispatch();

    public static void dispatch(CameraCallback callback) {
        callback.onDispatch();
    }
}
