package ad.helper.openbidding.interstitial;

import android.app.Activity;

import com.prilatec.sdk.interstitial.InterstitialListener;

/**
 * The app-side interstitial for one zone. Builds the module in each constructor, so setListener,
 * load and show act at once.
 */
public class BidmadInterstitialAd extends BaseInterstitial {

    public BidmadInterstitialAd(Activity activity, String zoneid) {
        super(activity, zoneid);
        setObject();
    }

    public BidmadInterstitialAd(Activity activity) {
        super(activity);
        setObject();
    }

    public boolean isReady() {
        return isLoaded();
    }

    public void loadAd() {
        load();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        setListener(listener);
    }
}
