package app.biometric;

public interface OnNodeTouchListener {
    /**
     * Called for each pattern node touched. PatternLockController counts these as attempts.
     */
    void onNodeTouched(int pointId);
}
