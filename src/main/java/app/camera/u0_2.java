package app.camera;

/** The flash precapture step: turns the torch on when the flash mode uses it. */
public class u0_2 {

    public interface Torch {
        void c(boolean on);
    }

    public interface FlashMode {
        boolean shouldUseFlashModeTorch();
    }

    public final Torch a;
    public final FlashMode e;

    public u0_2(Torch a, FlashMode e) {
        this.a = a;
        this.e = e;
    }
}
