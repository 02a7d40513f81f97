/*
 * Clears the whole PIN entry by calling deleteLastDigit at least once and then again while
 * digitCount is above zero.
 */
package app.pin.view;

public final class PinResetRunnable implements Runnable {
    public final PinKeypad helper;

    @Override
    public final void run() {
        PinKeypad helper = this.helper;
        do {
            helper.deleteLastDigit();
        } while (helper.digitCount > 0);
    }

    public PinResetRunnable(PinKeypad helper) {
        this.helper = helper;
    }
}
