/*
 * Handles a click on a banner creative shown in the lock screen dialog. When the dialog's current
 * ad is the house ad, the click goes to the shared banner handler together with the dialog's
 * context and a mode 2 popup action. Otherwise the dialog's lock listener, if set, is told of the
 * ad click, and the popup is closed.
 */
package lockscreen;

import android.content.Context;

import com.syvinor.applock.ad.AdEnum;
import com.syvinor.applock.ad.rect.BannerAdClickListener;
import com.syvinor.applock.ad.rect.HouseCreative;

import app.campaign.LockScreenBannerHandler;
import app.lock.applist.LockEventListener;
import app.jalnobex.AdLockListener;

public final class HouseAdClickListener implements BannerAdClickListener {
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    public HouseAdClickListener(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog) {
        this.host = lockScreenDialog;
    }

    @Override
    public void onAdClick(HouseCreative houseCreative) {
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        if (lockScreenDialog.currentAdEnum == AdEnum.HouseAd) {
            LockScreenBannerHandler lockScreenBannerHandler = LockScreenBannerHandler.INSTANCE;
            Context context = lockScreenDialog.get_context();
            // This path returns at once, so it neither notifies the lock listener nor closes the
            // popup itself.
            lockScreenBannerHandler.handleHouseRect(context, houseCreative, new LockPopupAction(lockScreenDialog, 2));
            return;
        }
        // A non-null listener must also be an AdLockListener, because it is cast before onAdClick
        // is called.
        LockEventListener lockDialogListener = lockScreenDialog.getLockDialogListener();
        if (lockDialogListener != null) {
            ((AdLockListener) lockDialogListener).onAdClick();
        }
        // Runs whether or not a listener was set.
        lockScreenDialog.closePopup();
    }
}
