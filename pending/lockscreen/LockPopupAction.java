/*
 * Kotlin zero-argument callback that closes a LockScreenDialog popup when invoked.
 * HouseAdClickListener builds one with mode 2 and passes it to the banner handler, which decides
 * when to run it.
 */
package lockscreen;

import kotlin.jvm.functions.Function0;

/**
 * An Function0 wrapper around the dialog's closePopup.
 */
public final class LockPopupAction implements Function0 {
    /**
     * Selects the switch branch in invoke; any int is accepted, and values other than 0 and 1 go
     * to the default branch.
     */
    public final int mode;
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    /**
     * The dialog is stored as given; invoke calls closePopup on it, so it must be non-null by the
     * time the callback runs.
     */
    public LockPopupAction(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog, int i) {
        this.mode = i;
        this.host = lockScreenDialog;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        // Every mode closes the popup and returns Unit. HouseAdClickListener passes mode 2, which
        // takes the default branch.
        switch (i) {
            case 0:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return kotlin.Unit.INSTANCE;
            case 1:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion2 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return kotlin.Unit.INSTANCE;
            default:
                lockScreenDialog.closePopup();
                return kotlin.Unit.INSTANCE;
        }
    }
}
