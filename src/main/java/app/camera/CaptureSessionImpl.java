package app.camera;

/** A capture session and the callback told of its state. */
public class CaptureSessionImpl {

    /** Told of a capture session's state. */
    public interface StateCallback {
        void onClosed(CaptureSessionImpl session);
    }

    public final StateCallback stateCallback;
    private boolean finished;

    public CaptureSessionImpl(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /** Marks the session finished and tells its callback it is closed. */
    public void onSessionFinished(CaptureSessionImpl session) {
        if (finished) {
            return;
        }
        finished = true;
        stateCallback.onClosed(session);
    }
}
