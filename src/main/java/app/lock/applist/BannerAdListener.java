/*
 * Handles banner ad load results for the lock screen dialog. Loaded banners go into the dialog's
 * shared static banner list, and the list is then paused or shown depending on whether the dialog
 * is on screen.
 */
package app.lock.applist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syvinor.applock.R;

import ad.mediation.AdRectLoader;
import ads.rect.callback.AdRectLoadListener;
import com.syvinor.applock.appbase.storage.AppPreference;

public class BannerAdListener implements AdRectLoadListener {

    public final LockScreenDialog popup;

    public BannerAdListener(LockScreenDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onCacheFinish(AdRectLoader loader) {
    }

    @Override
    public void onLoadFinish(AdRectLoader loader) {
        if (loader.hasAd()) {
            LockScreenDialog.adBanners.add(loader);
            loader.setAdBannerListener(null);
        }

        // With the dialog hidden, every stored banner is paused, not only the new one; with it
        // showing, the ad list refreshes only if its adapter exists.
        if (!this.popup.isShowing()) {
            for (AdRectLoader banner : LockScreenDialog.adBanners) {
                banner.onPause();
            }
        } else {
            if (this.popup.adAdapter != null) {
                this.popup.adAdapter.notifyDataSetChanged();
                // Members get INVISIBLE, which keeps the list's space in the layout; others see it
                // slide in, with any earlier animation cleared first.
                if (AppPreference.INSTANCE.getMemberShipStatus()) {
                    this.popup.adRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    this.popup.adRecyclerView.setVisibility(View.VISIBLE);
                    popup.adRecyclerView.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(this.popup.context.getApplicationContext(), R.anim.in_from_right);
                    popup.adRecyclerView.setAnimation(animation);
                    animation.start();
                }
            }

        }
    }

}
