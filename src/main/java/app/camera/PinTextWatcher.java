package app.camera;

/** Runs the work queued for after a capture. */
public class PinTextWatcher {
    private final Runnable postCapture;

    public PinTextWatcher(Runnable postCapture) {
        this.postCapture = postCapture;
    }

    public void executePostCapture() {
        if (postCapture != null) {
            postCapture.run();
        }
    }
}
