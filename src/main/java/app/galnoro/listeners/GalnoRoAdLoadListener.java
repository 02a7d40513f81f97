/*
 * Receives ad load callbacks for the GalnoRo settings screen. When a load finishes while the
 * activity is still open and has an ad, the loader is kept in adRect and its view is added to the
 * fisa_rl_ad_area layout. onCacheFinish does nothing.
 */
package app.galnoro.listeners;

import android.widget.RelativeLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

import ad.mediation.AdRectLoader;
import ads.rect.callback.AdRectLoadListener;

public class GalnoRoAdLoadListener
  implements AdRectLoadListener
{
  public final GalnoRoSettingActivity activity;
  
  @Override
  public void onCacheFinish(AdRectLoader paramAdRectLoader) {}
  
  @Override
  public void onLoadFinish(AdRectLoader paramAdRectLoader)
  {
    if (!activity.isFinishing())
    {
      // With the activity open but no ad, nothing happens and the loader is not destroyed.
      if (paramAdRectLoader.hasAd())
      {
        activity.adRect = paramAdRectLoader;
        ((RelativeLayout)activity.findViewById(R.id.fisa_rl_ad_area)).addView(activity.adRect.getAdView());
        activity.adRect.setAdBannerListener(null);
      }
    }
    else {
      // The screen is closing, so the loaded ad is released
      paramAdRectLoader.destroyAd();
    }
  }
  
  public GalnoRoAdLoadListener(GalnoRoSettingActivity paramGalnoRoSettingActivity)
  {
    activity = paramGalnoRoSettingActivity;
  }
}
