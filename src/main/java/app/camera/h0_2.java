package app.camera;

/** The auto-exposure precapture step of a still capture. */
public class h0_2 {

    public interface Control {
        FocusMeteringControl getFocusMeteringControl();
    }

    public interface Listener {
        void onAePrecaptureStarted();
    }

    public final Control a;
    public final Listener b;

    public h0_2(Control a, Listener b) {
        this.a = a;
        this.b = b;
    }
}
