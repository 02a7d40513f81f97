/*
 * Banner whose constructors build the banner object at once, so setListener and load work right
 * after construction.
 */
package ad.helper.openbidding.adview;

import android.app.Activity;
import android.content.Context;

public class BidmadBannerAd extends BaseAdView {

    public BidmadBannerAd(Context context, String zoneid) {
        super(context, zoneid);
        setObject();
    }

    public BidmadBannerAd(Activity activity, String zoneid) {
        super(activity, zoneid);
        setObject();
    }
}
