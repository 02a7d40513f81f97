/*
 * Wraps a custom-rendered ad object for one zone. The constructor stores the context and zone, and
 * a subclass calls setObject to build the ad. setListener wires a forwarding listener, and load
 * requests an ad. setListener, load and setTestUrl do nothing while the ad object is null.
 */
package ad.helper.openbidding.customrenderedad;

import ad.helper.openbidding.adview.BaseAdView;

import android.content.Context;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAd;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;
import com.prilatec.sdk.customrenderedad.CustomRenderedAdListener;

import java.util.HashMap;
import java.util.Map;

public class BaseCustomRenderedAd {
    protected static Map<String, BaseAdView> mInstanceMap = new HashMap<>();
    protected BMCustomRenderedAd mCustomRenderedAd;
    private Context mContext;
    protected String mZoneId;
    protected CustomRenderedAdListener mListener;
    protected CustomRenderedAdListener mCustomRenderedAdListener;

    /**
     * The forwarder reads mListener on each callback, so a later setListener call redirects
     * events. If the ad does not exist yet, only mListener is stored and nothing is attached.
     */
    public void setListener(CustomRenderedAdListener listener) {
        this.mListener = listener;

        if(mCustomRenderedAd != null) {

            mCustomRenderedAdListener = new CustomRenderedAdListener() {
                @Override
                public void onLoadAd(BMCustomRenderedAdData data, BMAdInfo info) {
                    if(mListener != null) {
                        mListener.onLoadAd(data, info);
                    }
                }

                @Override
                public void onLoadFailAd(BMAdError error) {
                    if(mListener != null) {
                        mListener.onLoadFailAd(error);
                    }
                }
            };

            mCustomRenderedAd.setCustomRenderedAdListener(mCustomRenderedAdListener);
        }
    }

    public BaseCustomRenderedAd(Context context, String zoneId) {
        setContext(context);
        this.mZoneId = zoneId;
    }

    public void load() {
        if(mCustomRenderedAd != null) {
            mCustomRenderedAd.load();
        }
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a new ad object. A listener attached to an earlier object does not carry
     * over, so call setListener afterwards.
     */
    public void setObject() {
        mCustomRenderedAd = new BMCustomRenderedAd(mContext);
        mCustomRenderedAd.setAdInfo(mZoneId);
    }

    public void setTestUrl(String testUrl) {
        if(mCustomRenderedAd != null) {
            mCustomRenderedAd.setTestUrl(testUrl);
        }
    }
}
