package ad.helper.openbidding.interstitial;

import android.app.Activity;

import ad.helper.openbidding.AdActionError;
import ad.helper.openbidding.AdListener;
import ad.helper.openbidding.LoadAdError;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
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

    /**
     * A failed show counts as a failure; closing the ad is the dismiss.
     */
    public void setListener(final BidmadInterstitialListener listener) {
        setListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                listener.onAdLoaded(bmAdInfo.getAdNetworkName());
                listener.onLoaded();
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                listener.onAdFailed("", bmAdError.getMsg());
                listener.onLoadError(bmAdError.getMsg());
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                listener.onShowed();
                listener.onAdImpression();
            }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo bmAdInfo) {
                listener.onAdFailed(bmAdInfo != null ? bmAdInfo.getAdNetworkName() : "", error.getMsg());
                listener.onDisplayError(error.getMsg());
            }

            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                listener.onAdDismiss(bmAdInfo != null ? bmAdInfo.getAdNetworkName() : "");
                listener.onClosed();
            }

            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
                listener.onAdClicked();
            }
        });
    }

    /**
     * Closing the ad is the dismiss; a failed show is an action failure.
     */
    public void setListener(final AdListener listener) {
        final BidmadInterstitialAd loader = this;
        setListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                listener.onAdLoaded(loader);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                listener.onAdFailedToLoad(loader, new LoadAdError(bmAdError.getErrorcode(), bmAdError.getMsg()));
            }

            @Override
            public void onShowAd(BMAdInfo bmAdInfo) {
                listener.onAdShown(loader);
            }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo bmAdInfo) {
                listener.onAdActionFail(loader, new AdActionError(error.getErrorcode(), error.getMsg()));
            }

            @Override
            public void onCloseAd(BMAdInfo bmAdInfo) {
                listener.onAdDismissed(loader);
            }

            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
            }
        });
    }
}
