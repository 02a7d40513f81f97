/*
 * Splash ad whose splash object is made at construction, so setListener works at once.
 */
package ad.helper.openbidding.splash;

import android.content.Context;

public class BidmadSplashAd extends BaseSplash {

    public BidmadSplashAd(Context context, String zoneId) {
        super(context, zoneId);
        setObject();
    }
}
