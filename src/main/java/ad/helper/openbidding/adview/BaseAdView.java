/*
 * Wraps one BMBanner ad object for a zone id and forwards lifecycle, loading and listener calls to
 * it. A constructor or setter supplies the context, then setObject builds the banner and its
 * container view. Every other banner call does nothing until a banner has been built. The listener
 * passed to setListener is reached through a wrapper registered on the banner, and subclasses
 * share the static instance map.
 */
package ad.helper.openbidding.adview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.adview.BMBanner;

import java.util.HashMap;
import java.util.Map;

public class BaseAdView {
    protected Activity mActivity;
    protected Context mContext;
    protected String mZoneid;
    protected AdViewListener mListener;

    protected BMBanner mBanner;
    protected ViewGroup mBannerView;
    protected AdViewListener mBannerListener;

    /**
     * Static, so one map keyed by zone id is shared by every instance of every subclass.
     */
    protected static Map<String, BaseAdView> mInstanceMap = new HashMap();

    public BaseAdView(Context context, String zoneid) {
        this.setContext(context);
        this.mZoneid = zoneid;
    }

    public BaseAdView(Activity activity, String zoneid) {
        this(activity);
        this.mZoneid = zoneid;
    }

    public BaseAdView(Activity activity) {
        this.setActivity(activity);
    }

    /**
     * Leaves both context fields null, so setActivity or setContext has to be called before
     * setObject.
     */
    public BaseAdView(String zoneid) {
        this.mZoneid = zoneid;
    }



    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    /**
     * When the context is an Activity it is stored in both fields; otherwise mActivity keeps its
     * previous value.
     */
    public void setContext(Context context) {
        this.mContext = context;
        if (this.mContext instanceof Activity) {
            this.mActivity = (Activity) this.mContext;
        }
    }

    public void setObject() {
        Context context;
        if (mActivity == null) {
            context = this.mContext;
        } else {
            context = mActivity;
        }
        // Each call builds a new banner; a listener set earlier stays on the previous banner until
        // setListener is called again.
        mBanner = new BMBanner(context);
        mBanner.setAdInfo(mZoneid);
        mBannerView = mBanner.getContainerView();
    }

    public void remove() {
        if (mBanner != null) {
            mBanner.onDestroy();
        }
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
        // Before setObject the listener is only stored, and no wrapper is registered.
        if (mBanner != null) {
            // The wrapper reads mListener at each callback, so each event goes to whichever
            // listener is current and is dropped while it is null.
            this.mBannerListener = new AdViewListener() {
                @Override
                public void onLoadAd(BMAdInfo adInfo) {
                    if (mListener != null) {
                        mListener.onLoadAd(adInfo);
                    }
                }

                @Override
                public void onLoadFailAd(BMAdError adError) {
                    if (mListener != null) {
                        mListener.onLoadFailAd(adError);
                    }
                }

                @Override
                public void onClickAd(BMAdInfo adInfo) {
                    if (mListener != null) {
                        mListener.onClickAd(adInfo);
                    }
                }
            };
            mBanner.setAdViewListener(mBannerListener);
        }
    }

    public void setInterval(Integer interval) {
        if (mBanner != null) {
            mBanner.setInterval(interval);
        }
    }

    public void load() {
        if (mBanner != null) {
            mBanner.load();
        }
    }

    public void setTestUrl(String url) {
        if (mBanner != null) {
            mBanner.setTestUrl(url);
        }
    }

    public View getView() {
        return this.mBannerView;
    }

    /**
     * Also true when no banner view exists yet; otherwise empty means the container has no child
     * views.
     */
    public boolean isAdViewEmpty() {
        if (this.mBannerView != null) {
            return this.mBannerView.getChildCount() == 0;
        }
        return true;
    }

    public void onPause() {
        if (this.mBanner != null) {
            this.mBanner.onPause();
        }
    }

    public void onResume() {
        if (this.mBanner != null) {
            this.mBanner.onResume();
        }
    }

    public void onceload() {
        if (this.mBanner != null) {
            // Sets the interval to 0 before loading, unlike load, which keeps whatever interval
            // was set.
            this.mBanner.setInterval(0);
            this.mBanner.load();
        }
    }

    /**
     * Pauses and clears the container's child views but, unlike remove, does not call onDestroy,
     * so the banner object stays usable.
     */
    public void terminateAdView() {
        if (this.mBanner != null) {
            this.mBanner.onPause();
        }

        if (this.mBannerView != null) {
            this.mBannerView.removeAllViews();
        }
    }

    public void checkVisibleRatio(double percent) {
        if (mBanner != null) {
            mBanner.checkVisibleRatio(percent);
        }
    }
}
