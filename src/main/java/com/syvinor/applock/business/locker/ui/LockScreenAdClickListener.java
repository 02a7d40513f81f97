/*
 * Handles banner clicks on the lock screen. For a house ad, the clicked creative goes to the
 * campaign handler along with a popup action of kind 3 for this activity. For any other ad type,
 * the shared lock dialog listener is told of the click, if one is set, and the popup closes.
 */
package com.syvinor.applock.business.locker.ui;

import com.syvinor.applock.ad.AdEnum;
import com.syvinor.applock.ad.rect.BannerAdClickListener;
import com.syvinor.applock.ad.rect.HouseCreative;

import app.campaign.LockScreenBannerHandler;
import app.lock.applist.LockEventListener;
import app.jalnobex.AdLockListener;
import lockscreen.ActivityPopupAction;

public final class LockScreenAdClickListener implements BannerAdClickListener {

    public final LockScreenActivity activity;

    public LockScreenAdClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick(HouseCreative creative) {
        if (activity.getAdEnum() == AdEnum.HouseAd) {
            LockScreenBannerHandler.INSTANCE.handleHouseRect(
                    activity, creative, new ActivityPopupAction(activity, 3));
        } else {
            final LockEventListener callback = LockScreenActivity.Companion.getLockDialogListener();
            if (callback != null) {
                ((AdLockListener) callback).onAdClick();
            }
            // The popup closes on this path whether or not a lock dialog listener was registered.
            activity.closePopup();
        }
    }
}
