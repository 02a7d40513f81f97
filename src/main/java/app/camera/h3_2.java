package app.camera;

/** A step waiting for a capture result; it keeps the last result it was given. */
public class h3_2 {
    public a3_2 lastResult;

    public static void c(h3_2 step, a3_2 result) {
        step.lastResult = result;
    }
}
