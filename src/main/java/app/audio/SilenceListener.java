package app.audio;

/** Told when a long enough stretch of silence has been skipped. */
public interface SilenceListener {
    void onSilenceSkipped();
}
