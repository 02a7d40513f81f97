/*
 * Builds the ad object in the constructor, so load and setListener work straight away.
 */
package ad.helper.openbidding.customrenderedad;

import android.content.Context;

public class BidmadCustomRenderedAd extends BaseCustomRenderedAd {
    public BidmadCustomRenderedAd(Context context, String zoneId) {
        super(context, zoneId);

        setObject();
    }

}
