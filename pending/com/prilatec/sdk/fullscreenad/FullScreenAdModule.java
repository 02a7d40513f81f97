/*
 * Runs the full-screen ad lifecycle for a caller: it stores an activity and an ad entry, fetches
 * serving data through a DataParsingTask, and builds a FullScreenAdDispatcher from the returned
 * list. load moves loadStatus from IDLE to LOADING, the wrapped listener's onLoadAd moves it to
 * LOADED, and a load failure, a show or a show failure returns it to IDLE. setAdInfo must run
 * before load, because reqServingData writes the country into mAdinfo. setFullScreenAdListener
 * should also run first, because the dispatcher receives whatever wrapper is current when the data
 * arrives.
 */
package com.prilatec.sdk.fullscreenad;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

public class FullScreenAdModule {
    private Activity mActivity;
    private Context mContext;
    private BMAdInfo loadedAdInfo;
    protected AdEntry mAdinfo;
    /**
     * Holds the name string of an ADS.LOADSTATUS value and is compared against those names with
     * equals.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private FullScreenAdListener mFullScreenAdListener;
    private FullScreenAdDispatcher mDispatcher;


    public FullScreenAdModule(Activity pActivity) {
        setActivity(pActivity);
    }

    /**
     * Writes the upper-cased device country into mAdinfo before the request starts. If building or
     * loading the dispatcher throws in complete, for example for an unsupported format or an empty
     * list, the error is routed to fail.
     */
    private void reqServingData(Context context) {
        DeviceInfo diui = new DeviceInfo(context);
        mAdinfo.setCountry(diui.getCountry().toUpperCase());

        DataParsingTask mServingData = new DataParsingTask(ADS.ADTYPE.TYPE_FULLSCREENAD.getName(), mAdinfo, context,
            new DataParsingTask.DataParsingTaskCallback() {
                @Override
                public void complete(List<AdEntry> list) {
                    try {
                        mDispatcher = new FullScreenAdDispatcher(getCurrentActivity(), list);
                        // Dispatcher events come back through the module's wrapper, which is what
                        // updates loadStatus and loadedAdInfo.
                        mDispatcher.setFullScreenAdListener(mFullScreenAdListener);
                        mDispatcher.load();
                    } catch (Exception e) {
                        fail(e.getMessage());
                    }
                }

                @Override
                public void fail(String msg) {
                    BMAdError loadAdError = new BMAdError(113).printMsg(null, msg);
                    // Resetting to IDLE lets the next load call start a fresh request.
                    loadStatus = ADS.LOADSTATUS.IDLE.getName();
                    if (mFullScreenAdListener != null) {
                        mFullScreenAdListener.onLoadFailAd(loadAdError);
                    }
                }
            });

        mServingData.start();
    }

    /**
     * Releases the dispatcher's listeners and drops the dispatcher, but leaves loadStatus as it
     * was.
     */
    public void destroy() {
        if (mDispatcher != null) {
            mDispatcher.destroy();
            mDispatcher = null;
        }
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public FullScreenAdListener getFullScreenAdListener() {
        return this.mFullScreenAdListener;
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) return true;
        else return false;
    }

    /***
     * Fullscreen Ad SDK will request ad contents.
     * You can display the contents of the related provider when it succeeds in receiving the ads.
     */
    public void load() {
        try {
            LogUtil.write_Log(getClass().getSimpleName(), "loadStatus : " + loadStatus);
            // Only IDLE starts a request. While LOADING the call does nothing, and when LOADED it
            // replays onLoadAd with the cached info instead of fetching again.
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(mContext);
            } else {
                if (isLoaded() && mFullScreenAdListener != null) {
                    mFullScreenAdListener.onLoadAd(loadedAdInfo);
                }
            }
        } catch (Exception e) {
            LogUtil.write_Log(getClass().getSimpleName(), "load error : " + e.getMessage());
            // A failure is reported only if loadStatus had already reached LOADING. For example, a
            // null mAdinfo makes reqServingData throw after that point, so the status goes back to
            // IDLE and onLoadFailAd is sent.
            if (loadStatus.equals(ADS.LOADSTATUS.LOADING.getName())) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mFullScreenAdListener != null) {
                    mFullScreenAdListener.onLoadFailAd(new BMAdError(113).printMsg(null, e.getMessage()));
                }
            }
        }

    }

    /**
     * The activity also serves as the context for DeviceInfo and for the data request.
     */
    public void setActivity(Activity pActivity) {
        this.mActivity = pActivity;
        this.mContext = pActivity;
    }

    public void setAdInfo(String pMedia) {
        mAdinfo = new AdEntry(pMedia);
    }

    public void setFullScreenAdListener(FullScreenAdListener nFullScreenAdListener) {
        // A non-null wrapper is always installed, even for a null argument, so load, show and
        // failure events still update loadStatus and loadedAdInfo; only the forwarding is skipped.
        this.mFullScreenAdListener = new FullScreenAdListener() {
            @Override
            public void onClickAd(BMAdInfo info) {
                if (nFullScreenAdListener != null) nFullScreenAdListener.onClickAd(info);
            }

            @Override
            public void onCloseAd(BMAdInfo info) {
                if (nFullScreenAdListener != null) nFullScreenAdListener.onCloseAd(info);
            }

            @Override
            public void onCompleteAd(BMAdInfo info) {
                if (nFullScreenAdListener != null) nFullScreenAdListener.onCompleteAd(info);
            }

            @Override
            public void onLoadAd(BMAdInfo info) {
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                loadedAdInfo = info;
                if (nFullScreenAdListener != null) nFullScreenAdListener.onLoadAd(info);
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (nFullScreenAdListener != null) nFullScreenAdListener.onLoadFailAd(error);
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                // A shown ad is used up: the status returns to IDLE and the cached info is
                // cleared, so the next load fetches a new ad.
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                loadedAdInfo = null;
                if (nFullScreenAdListener != null) nFullScreenAdListener.onShowAd(info);
            }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo info) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (nFullScreenAdListener != null) nFullScreenAdListener.onShowFailAd(error, info);
            }

            @Override
            public void onSkipAd(BMAdInfo info) {
                if (nFullScreenAdListener != null) nFullScreenAdListener.onSkipAd(info);
            }
        };
    }

    /**
     * This has no effect until setAdInfo has created mAdinfo.
     */
    public void setObhVersion(String obhversion) {
        if (mAdinfo != null) mAdinfo.setObhversion(obhversion);
    }

    public void show() {
        // Relies on the dispatcher's own loaded check rather than loadStatus, and does nothing
        // when no dispatcher exists, such as before data arrives or after destroy.
        if (mDispatcher != null && mDispatcher.isLoaded()) {
            mDispatcher.show();
        }
    }

}
