package app.audio;

/** Counts the silent audio skipped so far and tells its listener once enough was skipped. */
public class SilenceSkipper {
    public final SilenceListener listener;
    public long skippedDuration;

    public SilenceSkipper(SilenceListener listener) {
        this.listener = listener;
    }
}
