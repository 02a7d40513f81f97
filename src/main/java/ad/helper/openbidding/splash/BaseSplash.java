/*
 * Base for splash ads. It keeps a context and zone id, creates the BMSplash in setObject, and
 * forwards load and test URL calls to it once it exists. Callers using setListener need the order
 * setObject, then setListener, then load.
 */
package ad.helper.openbidding.splash;

import ad.helper.openbidding.adview.BaseAdView;

import android.content.Context;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;
import com.prilatec.sdk.splash.BMSplash;
import com.prilatec.sdk.splash.SplashListener;

import java.util.HashMap;
import java.util.Map;

public class BaseSplash {

    protected static Map<String, BaseAdView> mInstanceMap = new HashMap();

    protected Context mContext;
    protected BMSplash mSplash;
    protected SplashListener mListener;
    protected String mZoneId;

    protected SplashListener mSplashListener;


    public BaseSplash(Context context, String zoneId) {
        setContext(context);
        this.mZoneId = zoneId;
    }


    public void load() {
        // Before setObject there is no splash, so load does nothing.
        if (this.mSplash != null) {
            this.mSplash.load();
        }

    }


    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setListener(SplashListener splashListener) {
        mListener = splashListener;
        // Without a splash the listener is stored but never attached, so setListener must follow
        // setObject.
        if (this.mSplash != null) {
            this.mSplashListener = new SplashListener() {
                @Override
                public void onLoadAd(BMCustomRenderedAdData bmCustomRenderedAdData, BMAdInfo bmAdInfo) {
                    // The wrapper reads mListener on each event, so a later setListener call also
                    // redirects this splash's events, and a null listener drops them.
                    if(mListener != null)
                        mListener.onLoadAd(bmCustomRenderedAdData, bmAdInfo);
                }

                @Override
                public void onLoadFailAd(BMAdError bmAdError) {
                    if(mListener != null)
                        mListener.onLoadFailAd(bmAdError);
                }
            };

            this.mSplash.setSplashListener(this.mSplashListener);
        }
    }

    public void setObject() {
        // Each call makes a new splash that has no listener attached yet.
        this.mSplash = new BMSplash(this.mContext);
        this.mSplash.setAdInfo(mZoneId);
    }


    public void setTestUrl(String url) {
        if (this.mSplash != null) {
            this.mSplash.setTestUrl(url);
        }
    }

}
