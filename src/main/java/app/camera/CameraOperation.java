package app.camera;

/** A camera step run on the camera thread. */
public interface CameraOperation {
    void perform();
}
