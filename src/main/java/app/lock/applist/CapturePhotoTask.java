/*
 * Runnable that takes a picture with the dialog's camera view when there is one; with no camera
 * view it does nothing.
 */
package app.lock.applist;

import com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.cameraview.CameraView;

public final class CapturePhotoTask implements Runnable {

    public final LockScreenDialog popup;

    @Override
    public final void run() {
        CameraView cameraView = this.popup.cameraView;

        if (cameraView != null) {
            cameraView.takePicture();
        }
    }

    public CapturePhotoTask(LockScreenDialog popup) {
        this.popup = popup;
    }

}
