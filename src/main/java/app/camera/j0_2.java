package app.camera;

/** The post-capture step of a still capture. */
public class j0_2 {
    public final PinTextWatcher b;

    public j0_2(PinTextWatcher b) {
        this.b = b;
    }
}
