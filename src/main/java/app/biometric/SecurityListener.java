/*
 * Callbacks a SecurityView uses to report unlocks, wrong entries, mode changes and new
 * credentials.
 */
package app.biometric;

public interface SecurityListener {
    void onSucessUnLock();

    void onChangeSecurityMode();

    void onWrongPassword();

    void onSecurityInfo(int lockType, String password);
}
