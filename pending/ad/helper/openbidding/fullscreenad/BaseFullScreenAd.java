/*
 * Wraps one FullScreenAdModule per zone id, holds each load until SDK initialization has
 * succeeded, and forwards the module's callbacks to a single caller-supplied FullScreenAdListener.
 * When an activity is attached, its lifecycle destroys the module on onDestroy. After that, load
 * and show do nothing unless a user change makes load build a new module. The module must exist
 * before setListener is called, because the listener is attached only to a live module; load
 * re-attaches it whenever it rebuilds the module. After each shown ad the wrapper starts the next
 * load when the static auto-reload flag is on.
 */
package ad.helper.openbidding.fullscreenad;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.fullscreenad.FullScreenAdListener;
import com.prilatec.sdk.fullscreenad.FullScreenAdModule;

public class BaseFullScreenAd {
    protected FullScreenAdModule mFullscreenAdModule = null;
    protected String mZoneid = null;
    protected FullScreenAdListener mListener;

    /**
     * Static, so one setting covers every instance and is read again at each onShowAd.
     */
    protected static boolean sAutoReload = true;

    protected Activity mActivity;
    protected Context mContext;
    public BaseFullScreenAd(Activity activity, String zoneId) {
        this(activity);
        this.mZoneid = zoneId;
        createObject();
    }

    public BaseFullScreenAd(Activity activity) {
        setActivity(activity);
    }
    /**
     * This constructor neither sets an activity nor creates the module, so isLoaded returns false
     * and load and show have no module to act on until createObject runs.
     */
    public BaseFullScreenAd(String zoneId) {
        this.mZoneid = zoneId;
    }

    public static void setAutoReload(boolean enable) {
        sAutoReload = enable;
    }

    /**
     * Builds a fresh module from the current activity and zone id. A listener set earlier stays on
     * the old module, so callers follow this with setListener.
     */
    public void createObject() {
        mFullscreenAdModule = new FullScreenAdModule(mActivity);
        mFullscreenAdModule.setAdInfo(mZoneid);
        mFullscreenAdModule.setObhVersion(Constant.getSDKVersion());
    }
    public boolean isLoaded() {
        if(mFullscreenAdModule != null) {
            return mFullscreenAdModule.isLoaded();
        }
        return false;
    }
    public void load() {
        // Until initialization succeeds, the listener gets error 100 at once and the module is not
        // called.
        if(!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if (mListener != null) mListener.onLoadFailAd(error);
            return;
        }
        // A freshly built module has no listener, so the saved one is applied again straight
        // after.
        if (AdOption.getInstance().isChangedUser()) {
            createObject();
            setListener(mListener);
        }

        if(mFullscreenAdModule != null) {
            mFullscreenAdModule.load();
        }
    }

    /**
     * Nulling the field makes later isLoaded, load and show calls skip the module.
     */
    private void destroy() {
        if (mFullscreenAdModule != null) {
            mFullscreenAdModule.destroy();
            mFullscreenAdModule = null;
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;

        // An activity that is not a LifecycleOwner fails the cast; the exception is logged and the
        // module is then never destroyed by the lifecycle.
        try {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    OBHLog.write(getClass().getSimpleName(), "Activity onDestroy");
                    destroy();
                }
            });
        } catch(Exception e) {
            OBHLog.write(getClass().getSimpleName(), "failed to register activity lifecycle observer");
        }
    }
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setListener(FullScreenAdListener listener) {
        mListener = listener;
        if(mFullscreenAdModule != null){
            // Each callback reads mListener at the moment it fires and skips it when it is null.
            mFullscreenAdModule.setFullScreenAdListener(new FullScreenAdListener() {
                @Override
                public void onLoadAd(BMAdInfo info) {
                    if (mListener != null) mListener.onLoadAd(info);
                }

                @Override
                public void onLoadFailAd(BMAdError errCode) {
                    if (mListener != null) mListener.onLoadFailAd(errCode);
                }

                @Override
                public void onShowAd(BMAdInfo info) {
                    if (mListener != null) mListener.onShowAd(info);
                    // Reloading after a show keeps an ad ready for the next show call; it goes
                    // through load, so it still waits on initialization.
                    if (sAutoReload)load();
                }

                @Override
                public void onShowFailAd(BMAdError errCode, BMAdInfo info) {
                    if (mListener != null) mListener.onShowFailAd(errCode, info);
                }

                @Override
                public void onClickAd(BMAdInfo info) {
                    if (mListener != null) mListener.onClickAd(info);
                }

                @Override
                public void onCompleteAd(BMAdInfo info) {
                    if (mListener != null) mListener.onCompleteAd(info);
                }

                @Override
                public void onSkipAd(BMAdInfo info) {
                    if (mListener != null) mListener.onSkipAd(info);
                }

                @Override
                public void onCloseAd(BMAdInfo info) {
                    if (mListener != null) mListener.onCloseAd(info);
                }
            });
        }
    }

    public void show() {
        if(mFullscreenAdModule != null){
            // When nothing is loaded, this starts a load instead of showing, and the caller must
            // call show again after onLoadAd.
            if(isLoaded()) {
                mFullscreenAdModule.show();
            }else{
                this.load();
            }
        }
    }
}
