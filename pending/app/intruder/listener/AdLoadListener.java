/*
 * Handles an ad load result for IntruderListActivity: the ad is stored and its view added to the
 * ad area, the area is hidden when no ad arrived, or the loader is destroyed if the screen is
 * finishing.
 */
package app.intruder.listener;

import android.view.View;
import android.widget.RelativeLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderListActivity;

import ad.mediation.AdRectLoader;
import ads.rect.callback.AdRectLoadListener;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class AdLoadListener implements AdRectLoadListener {
    public final IntruderListActivity activity;

    @Override
    public void onLoadFinish(AdRectLoader viewAd) {
        if (!activity.isFinishing()) {
            if (viewAd.hasAd()) {
                activity.adRect = viewAd;
                RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.misa_rl_ad_area);
                rl.addView(activity.adRect.getAdView());
                activity.adRect.setAdBannerListener(null);
            } else {
                activity.findViewById(R.id.misa_rl_ad_area).setVisibility(View.GONE);
            }
        } else {
            // Nothing is shown on a finishing screen, so the loader is released here instead.
            viewAd.destroyAd();
        }
    }

    @Override
    public void onCacheFinish(AdRectLoader viewAd) {

    }
}
