/*
 * Wraps one InterstitialModule for the host bridges. A caller or subclass sets the activity and
 * zone id, setObject builds the module from them, and load and show are then passed on to that
 * module. A static map shared by every subclass holds one instance per zone id. A static flag,
 * also shared, decides whether each shown ad starts the next load. Until BaseAuthTask reports that
 * initialization is done, loads are refused with error 100 through the listener.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.BaseLoader;
import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class BaseInterstitial implements BaseLoader {

	protected InterstitialModule mInterstitial;
	protected Context mContext;
	protected Activity mActivity;
	protected InterstitialListener mListener;

    /**
     * Shared by all instances and subclasses. When true, each onShowAd reported to the host is
     * followed by a new load, so the next ad is fetched as soon as one is shown.
     */
    protected static boolean sAutoReload = true;
	/**
	 * Keyed by zone id and filled by the subclasses' getInstance methods, so repeated calls with
	 * one zone id reuse a single instance.
	 */
	protected static Map<String, BaseInterstitial> mInstanceMap = new HashMap<String, BaseInterstitial>();

	public BaseInterstitial(Activity activity, String zoneid) {
		this(activity);
		mZoneid = zoneid;
	}

	public BaseInterstitial(Activity activity) {
		setActivity(activity);
	}

	public BaseInterstitial(String zoneid) {
		mZoneid = zoneid;
	}

	/**
	 * Read by setObject, so it must be set before setObject runs.
	 */
	protected String mZoneid;

	public static void setAutoReload(boolean reload) {
		sAutoReload = reload;
	}

	public boolean isLoaded() {
		if(mInterstitial != null) {
			return mInterstitial.isLoaded();
		} else {
			return false;
		}
	}

	public void load() {
        // Before initialization the module is not asked at all. The failure goes only to
        // mListener, so with no listener set the call does nothing.
        if (!BaseAuthTask.getInitStatus()) {
            if(mListener != null) {
                mListener.onLoadFailAd(new BMAdError(100).printMsg());
            }
        } else {
            if(mInterstitial != null) {
                mInterstitial.load();
            }
        }
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
		// The activity also serves as the context, so a later setContext replaces only mContext.
		mContext = activity;
	}

	public void setContext(Context context) {
        mContext = context;
	}

	public void setListener(InterstitialListener listener) {
	    mListener = listener;
        // The wrapper is installed only when the module already exists, so setListener must follow
        // setObject. The wrapper reads mListener on each event instead of capturing it.
        if(mInterstitial != null) {
            mInterstitial.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onLoadAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) { mListener.onLoadAd(bmAdInfo); }
                }

                @Override
                public void onLoadFailAd(BMAdError bmAdError) {
                    if(mListener != null) { mListener.onLoadFailAd(bmAdError); }
                }

                @Override
                public void onShowAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) { mListener.onShowAd(bmAdInfo); }
                    // Reloading after the host has been told lets the next ad be fetched while the
                    // current one is on screen.
                    if(sAutoReload) {
                        load();
                    }
                }

                @Override
                public void onShowFailAd(BMAdError error, BMAdInfo bmAdInfo) {
                    if(mListener != null) { mListener.onShowFailAd(error, bmAdInfo); }
                }

                @Override
                public void onCloseAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) { mListener.onCloseAd(bmAdInfo); }
                }

                @Override
                public void onClickAd(BMAdInfo bmAdInfo) {
                    if(mListener != null) { mListener.onClickAd(bmAdInfo); }
                }
            });
        }
	}

	/**
	 * Replaces any earlier module. A listener installed on the old module is not carried over to
	 * the new one.
	 */
	public void setObject() {
        mInterstitial = new InterstitialModule(mActivity);
        mInterstitial.setAdInfo(mZoneid);
        mInterstitial.setObhVersion(Constant.getSDKVersion());
	}

	public void show() {
		if(mInterstitial != null) {
			// A show with nothing loaded starts a load instead, so the host must call show again
			// after onLoadAd.
			if(isLoaded()) {
				mInterstitial.show();
			} else {
                load();
			}
		}
	}
}
