/*
 * Callback that receives a new operating mode together with the mode it replaced.
 */
package camera2;

public interface CameraModeListener {

    void onCameraOperatingModeUpdated(int mode, int previous_mode);
}
