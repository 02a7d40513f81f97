/*
 * Wraps a NativeAdModule view for one zone. The constructors record the context, the activity when
 * there is one, and the zone id; setObject then builds the module, and the other methods forward
 * to it. setObject must run before load, onPause, setAdInfo or setViewForInteraction, because they
 * use the module without a null check. If setListener runs before setObject, it only stores the
 * listener. load checks the SDK's init status first and reports failure through the stored
 * listener instead of loading.
 */
package ad.helper.openbidding.nativead;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.prilatec.sdk.nativead.NativeListener;

import java.util.HashMap;
import java.util.Map;

public class BaseNativeAd {
    protected Activity mActivity;
    protected Context mContext;
    protected NativeAdModule mNativeAd;
    protected String mZoneId;
    protected NativeListener mListener;
    /**
     * Static map from a string key to an instance, shared by every subclass; nothing in this class
     * reads or writes it.
     */
    protected static Map<String, BaseNativeAd> mInstanceMap = new HashMap<String, BaseNativeAd>();

    public BaseNativeAd(Activity activity, String zoneId) {
        this(activity);
        mZoneId = zoneId;
    }

    public BaseNativeAd(Context context, String zoneId) {
        this(context);
        mZoneId = zoneId;
    }

    /**
     * An Activity passed as a plain Context is still recorded as mActivity, so setObject builds
     * the module with the activity.
     */
    public BaseNativeAd(Context context) {
        this.mContext = context;
        if (context instanceof Activity)
            this.mActivity = (Activity) context;
    }

    public BaseNativeAd(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    /**
     * Returns the module itself, which the return type shows is a FrameLayout; it is null until
     * setObject runs.
     */
    public FrameLayout getNativeLayout(){
        return mNativeAd;
    }

    public void load() {
        // Before SDK init, error code 100 is built and sent to the stored listener if there is
        // one, and the module's load is skipped.
        if(!BaseAuthTask.getInitStatus()){
            BMAdError bmAdError = new BMAdError(100).printMsg();
            if(mListener != null){
                mListener.onLoadFailAd(bmAdError);
            }
            return;
        }
        mNativeAd.load();
    }

    public void onPause() {
        mNativeAd.onPause();
    }

    public void removeNativeAdView() {
        if (mNativeAd != null && mNativeAd.getParent() != null)
            ((ViewGroup) mNativeAd.getParent()).removeView(mNativeAd);
    }

    public void setAdInfo(String zoneId) {
        mNativeAd.setAdInfo(zoneId);
    }

    public void setListener(NativeListener nativeListener) {

        mListener = nativeListener;
        // With no module yet, only mListener is kept; the module gets the forwarding listener only
        // when setListener runs after setObject.
        if(mNativeAd == null)
            return;

        mNativeAd.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                if (nativeListener != null) nativeListener.onLoadAd(bmAdInfo);
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {
                if (nativeListener != null) nativeListener.onLoadFailAd(bmAdError);
            }

            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {
                if (nativeListener != null) nativeListener.onClickAd(bmAdInfo);
            }
        });
    }

    public void setObject() {
        if (mActivity == null) {
            mNativeAd = new NativeAdModule(mContext);
        } else {
            mNativeAd = new NativeAdModule(mActivity);
        }

        mNativeAd.setAdInfo(mZoneId);
        mNativeAd.setObhVersion(Constant.getSDKVersion());
    }

    public void setViewForInteraction(int nativeView, int mediaViewLayout, int iconView, int bodyView, int titleView, int callButton) {
        mNativeAd.setViewForInteraction(nativeView, mediaViewLayout, iconView, bodyView, titleView, callButton);
    }
}
