/*
 * Receives fingerprint results and the signal that fingerprint unlock cannot continue.
 */
package app.biometric;

public interface FingerprintResultListener {
    void onResultAuth(String msg, boolean isSuccess);

    void onUnabled();
}
