/*
 * Runs one banner per zone id for a Cocos2d-x host and reports load results to native callbacks.
 * getInstance returns the object cached for a zone id, creating it on first use. setActivity then
 * builds the banner and a listener that passes load success and failure, with the zone id, to
 * native code. The position setters fill fields read by the three load methods, and each load
 * method posts to the UI thread, detaches any earlier layout, starts loading and adds the banner
 * inside a full-screen RelativeLayout over the activity content. Show, hide, remove, pause and
 * resume also post to the UI thread, so they need setActivity to have run.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.adview.BMBanner;

import java.util.List;

/**
 * Cocos2dx AdViewController
 *
 * Java 코드에서 C++을 쓰기 위해 native 함수를 사용하는 클래스 입니다.
 */

public class Cocos2dxAdView extends BaseAdView {

    private static String LOG_TAG = "Cocos2dxAdView";

    /**
     * One of the position codes 0 to 8 read by getLayoutParam; other values add no alignment rule.
     */
    private int mAdPosition;
    /**
     * Offsets in dp, turned into pixels by the display density when the view is laid out.
     */
    private int mLeft;
    private int mBottom;
    /**
     * Safe cutout insets in pixels, filled by isDisplayToCutout and used as margins in
     * setCutOutLayout; they keep their last values when the cutout mode stores nothing.
     */
    private int coLeft;
    private int coRight;
    private int coTop;
    private int coBottom;
    /**
     * Full-screen wrapper around the banner view; it stays referenced after removal, so show and
     * hide can still change its visibility.
     */
    private RelativeLayout relativeLayout;
    /**
     * Kept in a field so the global layout listener can unregister itself after its first pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener attachObserver = null;

    public Cocos2dxAdView(String zoneid) {
        super(zoneid);
    }

    /** The host hands over its activity after getInstance: the ad object and the listener that
     * answers the host are made then. */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Runs after super.setActivity so setObject finds mActivity; each call builds a fresh
        // banner and listener.
        makeAdView();
    }



    private void makeAdView() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeAdView");
        setObject();
        // Assigned directly instead of through setListener, so no wrapper is made and click events
        // are dropped.
        mListener = new AdViewListener() {
            @Override
            public void onLoadAd(BMAdInfo adInfo) {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb(mZoneid);
            }
            @Override
            public void onLoadFailAd(BMAdError adError) {
                Log.e("bidmad", "onLoadFailAd");
                // For error code 3 with message "No fill" the native side gets "[3] No fill".
                String error = "[" + adError.getErrorcode() + "] " + adError.getMsg();
                onLoadFailAdCb(mZoneid, error);
            }
            @Override
            public void onClickAd(BMAdInfo adInfo) {
            }
        };
        mBanner.setAdViewListener(mListener);
    }

    /**
     * Reuses the object cached under the zone id; a new object has no activity or banner until
     * setActivity is called.
     */
    public static Cocos2dxAdView getInstance(String zoneid) {
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
        if (mInstanceMap.containsKey(zoneid)) {
            return (Cocos2dxAdView)mInstanceMap.get(zoneid);
        } else {
            Cocos2dxAdView adview = new Cocos2dxAdView(zoneid);
            mInstanceMap.put(zoneid, adview);
            return adview;
        }
    }

    private void loadWithXY() {
        OBHLog.write(LOG_TAG, " cocos2dx 배너 addView XY");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaching the earlier wrapper first keeps a second call from stacking layouts
                // and avoids adding a view that still has a parent.
                removeCocos2dxAdView();
                if (mBanner != null) {
                    mBanner.setFullBanner(false);
                    mBanner.load();
                    // Built with the application context, while the position path uses the
                    // activity.
                    relativeLayout = new RelativeLayout(mActivity.getApplicationContext());
                    RelativeLayout.LayoutParams relparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // No horizontal rule is set, so the banner starts at the left edge and mLeft
                    // shifts it right.
                    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // convert dp to pixels
                    layout.setMargins((int) (mLeft * mActivity.getApplicationContext().getResources().getDisplayMetrics().density),
                            0, 0, (int) (mBottom * mActivity.getApplicationContext().getResources().getDisplayMetrics().density));
                    // Example: mLeft 10 and mBottom 5 at density 1.5 give margins of 15 px and 7
                    // px, since the cast drops the fraction of 7.5.
                    mBannerView.setLayoutParams(layout);
                    relativeLayout.addView(mBannerView);
                    // addContentView lays the wrapper over the existing content instead of
                    // replacing it.
                    mActivity.addContentView(relativeLayout, relparam);
                }
            }
        });
    }

    private void loadWithY() {
        OBHLog.write(LOG_TAG, " cocos2dx 배너 addView Y");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeCocos2dxAdView();
                if (mBanner != null) {
                    mBanner.setFullBanner(false);
                    mBanner.load();
                    relativeLayout = new RelativeLayout(mActivity.getApplicationContext());
                    RelativeLayout.LayoutParams relparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Centered horizontally, so only the bottom margin applies and mLeft is
                    // ignored here.
                    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // convert dp to pixels
                    layout.setMargins(0, 0, 0, (int) (mBottom * mActivity.getApplicationContext().getResources().getDisplayMetrics().density));
                    mBannerView.setLayoutParams(layout);
                    relativeLayout.addView(mBannerView);
                    mActivity.addContentView(relativeLayout, relparam);
                }
            }
        });
    }

    private void setLeft(int left) {
        mLeft = left;
    }

    private void setBottom(int bottom) {
        mBottom = bottom;
    }

    // Callbacks implemented in native code
    private native void onLoadAdCb(String zoneid);
    private native void onLoadFailAdCb(String zoneid, String error);

    private void showBannerView() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Show : " + mZoneid);
        this.mActivity.runOnUiThread(new Runnable() {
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

    /**
     * Sets GONE on both the banner view and its wrapper; nothing is paused or detached, so
     * showBannerView restores the same views.
     */
    private void hideBannerView() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Hide : " + mZoneid);
        this.mActivity.runOnUiThread(new Runnable() {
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
     * Pauses and detaches without calling onDestroy, so a later load method can attach the same
     * banner again.
     */
    private void removeBanner() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView Remove : " + mZoneid);
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.onPause();
                    removeCocos2dxAdView();
                }
            }
        });
    }

    /**
     * Unlike the base version, posts to the UI thread and so needs mActivity set; the banner call
     * runs later, not before this method returns.
     */
    @Override
    public void onPause() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView onPause : " + mZoneid);
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.onPause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        OBHLog.write(LOG_TAG, "cocos2dx AdView onResume");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.onResume();
                }
            }
        });
    }

    private void setAdPosition(int position) {
        this.mAdPosition = position;
    }

    /**
     * Maps position codes to alignments: 0 center, 1 top center, 2 bottom center, 3 start middle,
     * 4 end middle, 5 top start, 6 top end, 7 bottom start, 8 bottom end; any other code adds no
     * rule and leaves the banner top-left.
     */
    private RelativeLayout.LayoutParams getLayoutParam(int position) {
        OBHLog.write(LOG_TAG, "getParam  : " + position);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case 0:
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 1:
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                layout.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 4:
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                layout.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case 5:
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 6:
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layout.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case 7:
                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 8:
                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
        }

        return layout;
    }

    private void loadWithAdPosition() {
        OBHLog.write(LOG_TAG, "cocos2dx 배너 addView AdPosition");
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeCocos2dxAdView();
                if (mBanner != null) {
                    mBanner.setFullBanner(false);
                    mBanner.load();
                    // The wrapper is filled in setCutOutLayout, which also handles cutout margins.
                    relativeLayout = new RelativeLayout(mActivity);
                    setCutOutLayout();
                }
            }
        });
    }

    /**
     * Returns true only on API 28 or higher when the window reports a cutout with at least one
     * bounding rect. It also stores the safe insets in pixels. The default mode sets all four
     * insets. Short-edges mode sets all four as well. Other modes change nothing.
     * Root insets are null until the decor view is attached, so this returns false then.
     */
    private boolean isDisplayToCutout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Reads the window of mActivity, so setActivity must have run.
        Window window = mActivity.getWindow();
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets == null)
            return false;
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null)
            return false;

        List<Rect> rect = cutout.getBoundingRects();
        switch (window.getAttributes().layoutInDisplayCutoutMode) {
            case 0: // LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                coTop = cutout.getSafeInsetTop();
                coBottom = cutout.getSafeInsetBottom();
                coLeft = cutout.getSafeInsetLeft();
                coRight = cutout.getSafeInsetRight();
                break;
            case 1: // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                coTop = cutout.getSafeInsetTop();
                coBottom = cutout.getSafeInsetBottom();
                coLeft = cutout.getSafeInsetLeft();
                coRight = cutout.getSafeInsetRight();
                break;
            default:
                break;
        }
        // The result depends only on the rect count, so in the default or short-edges mode the
        // insets are stored even when false comes back.
        if (rect.size() > 0) {
            return true;
        }
        return false;
    }

    private void setCutOutLayout() {

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // lp is shared by the first attach and the cutout re-attach, so setting margins later
        // changes this same object.
        RelativeLayout.LayoutParams lp = getLayoutParam(mAdPosition);

        // Runs on the first global layout after the wrapper is attached, when root insets exist,
        // and re-attaches the banner with the safe insets as pixel margins.
        attachObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isDisplayToCutout()) {
                    // Both views must be detached first, because Android rejects adding a view
                    // that already has a parent.
                    removeCocos2dxAdView();
                    // Example: position 1 with a top safe inset of 80 px places the banner 80 px
                    // below the top edge.
                    lp.setMargins(coLeft, coTop, coRight, coBottom);
                    mBannerView.setLayoutParams(lp);
                    relativeLayout.addView(mBannerView);
                    mActivity.addContentView(relativeLayout, rlp);
                }
                // Removed in both branches, so the check runs once per setCutOutLayout call.
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(attachObserver);
            }
        };
        // Registered before the wrapper is added, so the layout pass caused by addContentView
        // triggers it.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(attachObserver);
        // Attached at once with position rules only; without a cutout this placement stays.
        mBannerView.setLayoutParams(lp);
        relativeLayout.addView(mBannerView);
        mActivity.addContentView(relativeLayout, rlp);
    }

    /**
     * Detaches the banner from the wrapper and the wrapper from the content view; it does nothing
     * when neither has a parent, and relativeLayout keeps its reference.
     */
    private void removeCocos2dxAdView() {
        if(mBannerView != null && mBannerView.getParent() != null) {
            OBHLog.write(LOG_TAG, "cocos2dx banner AD remove : ");
            ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
        }
        if(relativeLayout != null && relativeLayout.getParent() != null) {
            OBHLog.write(LOG_TAG, "cocos2dx banner AD remove Layout : ");
            ((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
        }
    }

}
