/*
 * Forwards the fingerprint lock view's results to the fragment's QuestionCallback. A mode change
 * asks for another recovery method and a successful unlock confirms recovery. Info and
 * wrong-password events are ignored, and owner.listener must be set when these arrive.
 */
package app.recovery;

public final class FindPasswordSecurityListener implements app.biometric.SecurityListener {
    public final FindPasswordFragment owner;


    public FindPasswordSecurityListener(FindPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChangeSecurityMode() {
        owner.listener.onChangeQuestion();
    }

    @Override
    public void onSecurityInfo(int errorCode, String message) {
    }

    @Override
    public void onSucessUnLock() {
        owner.listener.onConfirm();
    }

    @Override
    public void onWrongPassword() {

    }
}
