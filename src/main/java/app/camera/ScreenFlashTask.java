package app.camera;

import androidx.camera.core.ImageCapture;

/** Holds the screen flash a capture applies before it is taken. */
public class ScreenFlashTask {
    public final ImageCapture.ScreenFlash screenFlash;

    public ScreenFlashTask(ImageCapture.ScreenFlash screenFlash) {
        this.screenFlash = screenFlash;
    }
}
