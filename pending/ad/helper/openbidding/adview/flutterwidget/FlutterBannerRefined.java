/*
 * Wraps one banner ad for display inside a Flutter platform view, and tracks a load state that
 * decides whether release can drop the banner at once or must wait for a pending load to finish.
 * makeAdView builds the banner and a centering RelativeLayout. setListener wraps the caller's
 * listener so that load results update loadState. load and onceLoad start a request on the UI
 * thread. attachView nests the banner view in the RelativeLayout and that layout in the widget's
 * layout, while removeView, removeBanner and dispose take them back out. makeAdView must run
 * before setListener and any load, because both use the banner it sets up.
 */
package ad.helper.openbidding.adview.flutterwidget;

import ad.helper.openbidding.adview.BaseAdView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdExtraEventListner;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

public class FlutterBannerRefined extends BaseAdView {
    private FlutterBannerRefinedWidget widget;
    /**
     * Goes to READY in makeAdView and to LOADING when a load starts. onLoadAd or onLoadFailAd move
     * it to LOAD or FAIL, removeBanner returns it to READY, and release sets it to IDLE.
     */
    private FlutterBannerRefinedState loadState = FlutterBannerRefinedState.IDLE;
    private AdViewListener mBannerListener;
    /**
     * Set by release while a load is in flight. The next onLoadAd or onLoadFailAd then finishes
     * the release, so the banner is not dropped in the middle of a request.
     */
    private boolean isWaitRelease = false;
    /**
     * Chooses what dispose does: true pauses the banner and detaches it, false only detaches the
     * views. The controller sets it to false before onceLoad.
     */
    private boolean isRemoveDispose = true;
    /**
     * Container that centers the banner view. It is created in makeAdView and added to the
     * widget's layout by attachView.
     */
    private RelativeLayout relativeLayout;

    public enum FlutterBannerRefinedState {
        IDLE,
        READY,
        LOADING,
        LOAD,
        FAIL,
    }

    public FlutterBannerRefined(Activity activity) {
        super(activity);
    }

    /**
     * Requests removal through removeBanner, then drops both banner references, which turns the
     * null-checked methods here into no-ops.
     */
    private void relaseBanner() {
        removeBanner();

        this.mBanner = null;
        this.mBannerView = null;
    }

    /**
     * Does nothing until a widget is set, and skips when the banner view already has a parent, so
     * a call after a successful attach adds nothing. The adding runs on the UI thread. Any
     * failure, such as the container already sitting in another parent, is logged and swallowed.
     */
    public void attachView() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter attachView Widget : " + widget);

        if (widget != null) {
            if (mBannerView != null) {
                if (mBannerView.getParent() == null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ViewGroup widgetLayout = widget.getLayout();

                                // The banner goes into the centering container first, and then the
                                // container goes into the widget's layout.
                                relativeLayout.addView(mBannerView);

                                widgetLayout.addView(relativeLayout);

                            } catch (Exception e) {
                                LogUtil.write_Log("FlutterBannerRefined", "An error occurred while attaching the adView. [" + e.getMessage() + "]");
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void checkVisibleRatio(double visibleRatio) {
        LogUtil.write_Log("", "Flutter showBannerView : ");

        // The check runs on the UI thread, so a banner released in the meantime is skipped.
        mActivity.runOnUiThread(() -> {
            if (mBanner != null) {
                mBanner.checkVisibleRatio(visibleRatio);
            }
        });
    }

    /**
     * Skips terminateAdView once the banner reference is gone. The controller calls this when a
     * loaded ad fails its size check.
     */
    public void directlyRemoveAdView() {
        if (mBanner == null) {
            return;
        }

        terminateAdView();
    }

    /**
     * Reached through the controller when the Flutter platform view is disposed.
     */
    public void dispose() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter dispose remove : " + isRemoveDispose);
        if (isRemoveDispose) {
            removeBanner();
        } else {
            removeView();
        }
    }

    public void hideBannerView() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter hideBannerView : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * loadState becomes LOADING only if a banner exists when the runnable runs, which lets release
     * tell whether a response is still pending.
     */
    @Override
    public void load() {
        LogUtil.write_Log("FlutterBannerRefined", "FlutterBannerWidget - OBH ");
        LogUtil.write_Log("FlutterBannerRefined", "Flutter addView for Widget ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.load();
                    loadState = FlutterBannerRefinedState.LOADING;
                }
            }
        });

    }

    public void makeAdView(String zoneId) {
        LogUtil.write_Log("FlutterBanner", "FlutterBanner - OBH ");
        this.mZoneid = zoneId;

        setObject();
        mBanner.setFlutter(true);

        relativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        mBannerView.setLayoutParams(layoutParam);

        loadState = FlutterBannerRefinedState.READY;
    }

    /**
     * Same as load, except that the banner's interval is set to 0 first.
     */
    public void onceLoad() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    LogUtil.write_Log("sok", "call onceLoad");
                    mBanner.setFlutter(true);
                    mBanner.setInterval(0);
                    mBanner.load();
                    loadState = FlutterBannerRefinedState.LOADING;
                }
            }
        });

    }


    /**
     * Clears the outer listener first, so no callback reaches the caller afterward. While LOADING,
     * the views are detached now and the banner itself is released later from onLoadAd or
     * onLoadFailAd; otherwise it is released at once. Either way loadState reads IDLE on return,
     * until a pending callback sets LOAD or FAIL.
     */
    public void release() {
        this.mListener = null;

        LogUtil.write_Log("release", "status : " + loadState.name());
        if (loadState == FlutterBannerRefinedState.LOADING) {
            isWaitRelease = true;
            removeView();
        } else {
            relaseBanner();
        }
        loadState = FlutterBannerRefinedState.IDLE;
    }

    /**
     * Pauses and detaches the banner on the UI thread and returns the state to READY. The banner
     * is kept, so it can be loaded again.
     */
    public void removeBanner() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter removeBanner : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.onPause();
                    removeView();
                    loadState = FlutterBannerRefinedState.READY;
                }
            }
        });
    }


    /**
     * Runs on the calling thread and detaches both the banner view and its container from whatever
     * parents they have. Either of them may already be detached.
     */
    public void removeView() {
        if (mBannerView != null) {
            if (mBannerView.getParent() != null) {
                LogUtil.write_Log("FlutterBannerRefined", "Flutter banner AD remove : ");
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
        }
        if (relativeLayout != null) {
            if (relativeLayout.getParent() != null) {
                LogUtil.write_Log("FlutterBannerRefined", "Flutter banner AD remove Layout : ");
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            }
        }
    }

    public void setExtraEventListener(AdExtraEventListner extraEventListener) {
    }

    /**
     * The wrapper records LOAD or FAIL and finishes any deferred release before it notifies. It
     * reads mListener at callback time, so once release clears that field, nothing more is
     * forwarded. This must follow makeAdView because mBanner is dereferenced here.
     */
    @Override
    public void setListener(AdViewListener listener) {
        mListener = listener;

        mBannerListener = new AdViewListener() {
            @Override
            public void onClickAd(BMAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onClickAd(adInfo);
                }
            }

            @Override
            public void onLoadAd(BMAdInfo adInfo) {
                loadState = FlutterBannerRefinedState.LOAD;

                if (isWaitRelease) {
                    relaseBanner();
                }
                if (mListener != null) {
                    mListener.onLoadAd(adInfo);
                }
            }

            @Override
            public void onLoadFailAd(BMAdError adError) {
                loadState = FlutterBannerRefinedState.FAIL;

                if (isWaitRelease) {
                    relaseBanner();
                }
                if (mListener != null) {
                    mListener.onLoadFailAd(adError);
                }
            }
        };

        mBanner.setAdViewListener(mBannerListener);
    }

    public void setRemoveDispose(boolean isRemove) {
        this.isRemoveDispose = isRemove;
    }

    public void setWidget(FlutterBannerRefinedWidget widget) {
        this.widget = widget;

    }

    public void showBannerView() {
        LogUtil.write_Log("", "Flutter showBannerView : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.VISIBLE);
                }

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
