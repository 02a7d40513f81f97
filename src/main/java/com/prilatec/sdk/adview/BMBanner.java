/*
 * Hosts one banner ad slot. The public setters choose the zone, refresh interval, size mode and
 * listener, and load() hands off to the base class request flow. Entries arrive through attempt(),
 * which posts the work to the main thread. There performAttempt builds a network adapter by
 * reflection into loadingAdapter, and that adapter reports back through the BannerAdCallback
 * methods. On success, onAdLoadComplete promotes the adapter to currentAdapter, informs the
 * listener and starts refresh timing. The failure retry and the visibility-based refresh share a
 * single Timer field, and onDestroy tears down both adapters, the timer and the container's
 * children.
 */
package com.prilatec.sdk.adview;

import app.task.CallbackRunnable;
import app.tasks.DispatchTask;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AttemptState;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BMBaseAd;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 横幅广告
 */
public final class BMBanner extends BMBaseAd implements BannerAdContainer, BannerAdCallback {
    /**
     * Each tick that finds the container on screen adds exactly this much to
     * accumulatedVisibleTimeMs, so refresh fires at the first multiple of 5 s that reaches the
     * interval; for example, a 30 s interval needs 6 visible ticks.
     */
    private static final long VISIBILITY_CHECK_INTERVAL_MS = 5_000L;

    /**
     * Held weakly so the banner does not keep an Activity alive; every reader must handle a
     * cleared reference, and getContext can return null.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Also weak; getContainerView lazily replaces a cleared container with a new empty
     * RelativeLayout.
     */
    private WeakReference<ViewGroup> containerViewRef;
    private WeakReference<AdViewListener> adViewListenerRef;
    /**
     * Set only when the constructor receives an Activity and null otherwise; getActivity also
     * hides finishing or destroyed activities.
     */
    private WeakReference<Activity> activityRef;

    // region Ad State
    private AdViewBidmad loadingAdapter;
    /**
     * The shown ad belongs to currentAdapter, while a new attempt lives in loadingAdapter until
     * onAdLoadComplete succeeds, so the visible ad survives a failed refresh.
     */
    private AdViewBidmad currentAdapter;

    // region Configuration
    private ARPMEntry labelInfo;
    /**
     * When true, getContext returns the application context instead of the stored context.
     */
    private boolean isFlutter = false;
    private boolean isFullBanner = true;
    /**
     * Cleared after the first successful load and exposed to adapters through BannerAdContainer.
     */
    private boolean isFirstAdRequest = true;
    // endregion
    // endregion

    private boolean isPaused = false;

    /**
     * The completion of the attempt in flight; notifyLoadSuccess and notifyLoadFailed forward to
     * it and do nothing once onDestroy clears it.
     */
    private BMBaseAd.AttemptCompletion currentCompletion;

    // region Refresh Timer
    private Timer refreshTimer;
    /**
     * Only one timer and task pair exists at a time, because both scheduling helpers cancel the
     * previous pair first.
     */
    private TimerTask refreshTimerTask;
    /**
     * Null means the base behaviour's reload interval is used, 0 disables refreshing, and any
     * other value was clamped to 30 to 120 s by setInterval.
     */
    private Long userSetRefreshIntervalMs;
    /**
     * Visible time counted since the last successful load, reset to zero by
     * startVisibilityAccumulationTimer.
     */
    private long accumulatedVisibleTimeMs = 0L;
    // endregion

    // region Initialization
    /**
     * 创建横幅广告实例
     *
     * @param context 上下文（建议传入 Activity）
     */
    public BMBanner(Context context) {
        contextRef = new WeakReference<>(context);
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
    }
    // endregion

    /**
     * 获取当前容器父布局
     *
     * @return 父布局 ViewGroup
     */
    @Override
    public ViewGroup getContainerParent() {
        return (ViewGroup) getContainerView().getParent();
    }

    /**
     * 设置广告刷新间隔。
     *
     * @param interval 刷新间隔（秒）；null 表示采用默认刷新间隔。
     */
    public void setInterval(Integer interval) {
        // Null restores the default interval taken from getBehaviour().
        if (interval == null) {
            userSetRefreshIntervalMs = null;
            return;
        }
        // Seconds are clamped: zero or less turns refresh off, 1 to 29 becomes 30 s and above 120
        // becomes 120 s; for example, 45 gives 45000 ms and 10 gives 30000 ms.
        if (interval <= 0) {
            userSetRefreshIntervalMs = 0L;
        } else if (interval > 120) {
            userSetRefreshIntervalMs = 120_000L;
        } else if (interval < 30) {
            userSetRefreshIntervalMs = 30_000L;
        } else {
            userSetRefreshIntervalMs = interval * 1000L;
        }
    }

    /**
     * 设置是否为 Flutter 环境；为 true 时 getContext() 返回 ApplicationContext。
     *
     * @param isFlutter true: Flutter, false: Android
     */
    public void setFlutter(boolean isFlutter) {
        this.isFlutter = isFlutter;
    }

    /**
     * 是否全尺寸广告。
     *
     * @param fullBanner true: 全尺寸（屏幕宽度），false: 广告原始尺寸。
     */
    public void setFullBanner(boolean fullBanner) {
        this.isFullBanner = fullBanner;
    }


    /**
     * 设置 AdViewListener，监听广告回调。
     *
     * @param listener 广告回调监听器。
     */
    public void setAdViewListener(AdViewListener listener) {
        this.adViewListenerRef = new WeakReference<>(listener);
    }

    /**
     * 设置广告 Zone ID。
     *
     * @param zoneId 广告位 Zone ID。
     */
    public void setAdInfo(String zoneId) {
        setZoneId(zoneId);
    }

    /**
     * 加载广告。
     */
    public void load() {
        userInitiatedRequest();
    }

    /**
     * 将广告可见比例传递给当前广告适配器。
     *
     * @param visibleRatio 广告可见比例。
     */
    public void checkVisibleRatio(double visibleRatio) {
        // Ignored until an ad has loaded; an adapter that is still loading does not receive the
        // ratio.
        if (currentAdapter != null) {
            currentAdapter.checkVisibleRatio(visibleRatio);
        }
    }

    /**
     * 返回 Activity 时调用。
     */
    public void onResume() {
        // Reloads only if onPause ran first, because onPause destroyed the adapters and the timer.
        if (isPaused) {
            isPaused = false;
            load();
        }
    }

    /**
     * 暂停 Activity 时调用。
     */
    public void onPause() {
        isPaused = true;
        // Pausing fully tears down the banner, so onResume requests a new ad rather than restoring
        // the old one.
        onDestroy();
    }

    // region BannerAdContainer Implementation
    @Override
    public boolean isFlutter() {
        return isFlutter;
    }

    @Override
    public String getAdTypeName() {
        return ReflectionFactor.AdTypeName.BANNER.VALUE;
    }

    @Override
    public ADS.ADTYPE getAdType() {
        return ADS.ADTYPE.TYPE_BANNER;
    }

    @Override
    public boolean isFirstAdRequest() {
        return isFirstAdRequest;
    }

    @Override
    public boolean isFullBanner() {
        return isFullBanner;
    }

    @Override
    public Context getContext() {
        Context context = contextRef.get();
        // Flutter hosts get the application context; a cleared reference is passed through as
        // null.
        return isFlutter && context != null ? context.getApplicationContext() : context;
    }

    @Override
    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    @Override
    public void setContainerBackgroundColor(int color) {
        getContainerView().setBackgroundColor(color);
    }

    /**
     * 获取容器布局。
     *
     * @return 容器布局。
     */
    public ViewGroup getContainerView() {
        // When the weak container is cleared or was never set, a new empty RelativeLayout is
        // created and remembered; the method returns null only when the context is also gone.
        ViewGroup containerView = containerViewRef != null ? containerViewRef.get() : null;
        if (containerView == null) {
            Context context = contextRef.get();
            if (context != null) {
                RelativeLayout zeroLayout = new RelativeLayout(context);
                containerViewRef = new WeakReference<ViewGroup>(zeroLayout);
                return zeroLayout;
            }
        }
        return containerView;
    }

    @Override
    public void addAdView(View adView) {
        // Ad views arriving after teardown are dropped.
        if (isDestroyed()) {
            return;
        }
        ViewGroup containerView = getContainerView();
        if (containerView != null) {
            // Clearing first leaves the container holding only the newest ad view.
            containerView.removeAllViews();
            containerView.addView(adView);
        }
    }


    @Override
    public void onAdLoadComplete(AdEntry adEntry, BMAdError adError) {
        // Success requires both no error and a non-null entry; anything else is handled as a
        // failure.
        if (adError == null && adEntry != null) {
            if (currentAdapter != null) {
                // The previously shown adapter is destroyed only now, after its replacement
                // succeeded.
                currentAdapter.onDestroy();
            }
            currentAdapter = loadingAdapter;
            loadingAdapter = null;
            isFirstAdRequest = false;
            AdViewListener listener = adViewListenerRef != null ? adViewListenerRef.get() : null;
            if (listener != null) {
                BMAdInfo bmAdInfo = createBMAdInfo(adEntry);
                // The listener receives the size actually measured in the container, reconciled
                // with the entry's declared size in getBannerSize.
                bmAdInfo.setRealBannerAdSize(getBannerSize(bmAdInfo));
                listener.onLoadAd(bmAdInfo);
            }
            // Visible time for the new ad is counted from zero.
            startVisibilityAccumulationTimer();
        } else {
            if (loadingAdapter != null) {
                loadingAdapter.onDestroy();
                loadingAdapter = null;
            }
            AdViewListener listener = adViewListenerRef != null ? adViewListenerRef.get() : null;
            if (adError == null) {
                // A missing error is replaced with a default BMAdError, so the listener never
                // receives null.
                adError = new BMAdError(301).printMsg();
            }
            if (listener != null) {
                listener.onLoadFailAd(adError);
            }
            // A failure schedules a one-shot retry after the refresh interval, if refreshing is
            // enabled, and replaces any running visibility timer.
            scheduleFailureRefresh();
        }
    }
    // endregion

    // region Ad Attempt

    @Override
    public void loadSuccess(AdEntry adEntry) {
        // Adapter results go through postToMain rather than being handled inline in the adapter's
        // call.
        postToMain(new CallbackRunnable(this, adEntry, 3));
    }

    @Override
    public void loadFailed(String errorMsg, AdEntry adEntry) {
        postToMain(new DispatchTask(17, this, errorMsg, adEntry));
    }

    @Override
    public String validateRequestContext() {
        // Returns an error text when the context is gone, and null when the request may proceed.
        if (contextRef.get() == null) {
            return "Context is null";
        }
        return null;
    }

    @Override
    public void attempt(AdEntry adEntry, AttemptState state, BMBaseAd.AttemptCompletion completion) {
        // The state argument is not used; only the completion and the entry are posted with this
        // instance.
        postToMain(new DispatchTask(18, this, completion, adEntry));
    }
    // endregion

    @Override
    public void loadClicked(AdEntry adEntry) {
        Context context = contextRef.get();
        if (context != null) {
            // Click logging needs the context and is skipped without it, but the listener is still
            // notified.
            ConnectionUtil.send_Log(context, ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), adEntry);
        }
        AdViewListener listener = adViewListenerRef != null ? adViewListenerRef.get() : null;
        BMAdInfo bmAdInfo = createBMAdInfo(adEntry);
        if (listener != null) {
            postToMain(new CallbackRunnable(listener, bmAdInfo, 2));
        }
    }

    /**
     * 配置广告容器中心位置布局。
     *
     * @param adView  广告布局视图
     * @param adEntry 广告条目
     * @return 设置中心位置后的布局视图，若 Context 为空则返回原视图
     */
    @Override
    public View setPlaceCenter(View adView, AdEntry adEntry) {
        Context context = contextRef.get();
        if (context == null) {
            return adView;
        }

        // 从父视图中移除广告视图
        ViewGroup parentView = (ViewGroup) adView.getParent();
        // A view can have only one parent, so it is detached before being wrapped.
        if (parentView != null) {
            LogUtil.write_Log("", "banner AD removeView.");
            parentView.removeView(adView);
        }

        // 创建新的相对布局作为容器
        RelativeLayout relativeLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams layoutParams;

        // A full banner stretches to the parent width with content height; otherwise the entry's
        // dp size is converted to pixels.
        if (this.isFullBanner()) {
            layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int bannerWidth = Integer.parseInt(adEntry.getWidth());//广告尺寸 宽度
            // A width of 0 falls back to 320 dp; for example, 320 at density 2.75 gives 880 px,
            // and a height of 50 gives 138 px after 137.5 is rounded.
            bannerWidth = (bannerWidth == 0 ? 320 : bannerWidth);
            int width = Math.round((bannerWidth * context.getResources().getDisplayMetrics().density));
            int height = Math.round(Integer.parseInt(adEntry.getHeight()) * context.getResources().getDisplayMetrics().density);
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }

        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(layoutParams);

        // 再次确认已从父视图移除后添加到容器
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        relativeLayout.addView(adView);

        // The caller receives the centered wrapper, not the original view.
        return relativeLayout;
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the timer is cancelled so no refresh fires for a
        // destroyed banner.
        super.onDestroy();
        cancelRefreshTimer();

        if (loadingAdapter != null) {
            loadingAdapter.onDestroy();
            loadingAdapter = null;
        }

        if (currentAdapter != null) {
            currentAdapter.onDestroy();
            currentAdapter = null;
        }

        // Late adapter results reach nothing once the completion is cleared.
        currentCompletion = null;
        ViewGroup containerView = containerViewRef != null ? containerViewRef.get() : null;
        if (containerView != null) {
            // Only the container's children are removed; the container itself is kept.
            containerView.removeAllViews();
        }
    }

    // region Private Methods
    private void performAttempt(BMBaseAd.AttemptCompletion completion, AdEntry adEntry) {
        // Attempts that were posted before destruction are ignored once the banner is destroyed.
        if (isDestroyed()) {
            return;
        }
        try {
            // Stored before the adapter is created, so results reported during loadAd find this
            // completion.
            currentCompletion = completion;
            String adtype = adEntry.getAdtype();
            // The adapter class path comes from the banner type name combined with the entry's
            // network type.
            String adPath = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.BANNER.VALUE, adtype);
            if (loadingAdapter != null) {
                // Any unfinished previous attempt is abandoned; currentAdapter is left untouched.
                loadingAdapter.onDestroy();
                loadingAdapter = null;
            }
            Reflection ref = new Reflection<>();
            // Adapter classes must declare a constructor taking BannerAdContainer,
            // BannerAdCallback, AdEntry and ARPMEntry, and this instance fills both interface
            // slots.
            Constructor c = Reflection.getConstructor(adPath, BannerAdContainer.class, BannerAdCallback.class, AdEntry.class, ARPMEntry.class);
            AdViewBidmad viewBidmad = (AdViewBidmad) ref.createInstance(c, new Object[]{this, this, adEntry, labelInfo});
            if (viewBidmad == null) {
                // A null instance is treated like any other error and goes through the catch
                // below.
                throw new Exception(adPath + " is not supported!");
            }
            loadingAdapter = viewBidmad;
            loadingAdapter.loadAd();
        } catch (Exception e) {
            if (loadingAdapter != null) {
                loadingAdapter.onDestroy();
                loadingAdapter = null;
            }
            LogUtil.write_Log(ADS.ADTYPE.TYPE_BANNER.getName(), "attempt error: " + e.getMessage());
            // This failure is reported directly to the passed completion, not through
            // currentCompletion.
            completion.onFailure(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    /**
     * 根据广告条目信息创建 BMAdInfo 对象。
     *
     * @param adEntry 当前广告条目信息
     * @return 包含广告信息的 BMAdInfo 对象
     */
    private BMAdInfo createBMAdInfo(AdEntry adEntry) {
        // 若传入的广告条目为空，则返回空的 BMAdInfo 对象
        if (adEntry == null) {
            // A null entry yields a placeholder info with size 0x0 and no zone id.
            return new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_BANNER.getName(), new Size(0, 0), null);
        }

        // A non-numeric width or height makes parseInt throw, and the catch returns the same
        // placeholder.
        try {
            // 解析广告条目中的宽度、高度和广告网络信息
            return new BMAdInfo(
                    ADS.getNetworkName(adEntry.getAdtype()),        // 广告网络名称
                    ADS.ADTYPE.TYPE_BANNER.getName(),                // 广告类型为 Banner
                    new Size(
                            Integer.parseInt(adEntry.getWidth()),    // 广告宽度
                            Integer.parseInt(adEntry.getHeight())    // 广告高度
                    ),
                    adEntry.getRealzoneid()                          // 广告位置 ID
            );
        } catch (Exception e) {
            // 捕获异常并记录日志
            LogUtil.write_Log("BMBanner", "createBMAdInfo Exception: " + e.getMessage());
            // 返回空的 BMAdInfo 对象
            return new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_BANNER.getName(), new Size(0, 0), null);
        }
    }


    private void notifyLoadFailed(String errorMsg, AdEntry adEntry) {
        // Results that arrive with no attempt in flight are dropped.
        if (currentCompletion != null) {
            currentCompletion.onFailure(errorMsg, adEntry);
        }
    }

    private void notifyLoadSuccess(AdEntry adEntry) {
        if (currentCompletion != null) {
            currentCompletion.onSuccess(adEntry);
        }
    }

    // region Ad Actions

    public static void runAttempt(BMBanner instance, BMBaseAd.AttemptCompletion completion, AdEntry adEntry) {
        // These static entry points call the instance's private perform and notify methods.
        instance.performAttempt(completion, adEntry);
    }

    public static void runLoadClicked(AdViewListener listener, BMAdInfo bmAdInfo) {
        notifyLoadClicked(listener, bmAdInfo);
    }

    public static void runLoadFailed(BMBanner instance, String errorMsg, AdEntry adEntry) {
        instance.notifyLoadFailed(errorMsg, adEntry);
    }

    private static void notifyLoadClicked(AdViewListener listener, BMAdInfo bmAdInfo) {
        listener.onClickAd(bmAdInfo);
    }

    public static void runLoadSuccess(BMBanner instance, AdEntry adEntry) {
        instance.notifyLoadSuccess(adEntry);
    }
    // endregion
    // endregion

    // region Refresh Timer Implementation
    private Size getBannerSize(BMAdInfo bmAdInfo) {
        // Measures the container, reconciles the result with the entry's declared size, and
        // returns the size in dp.
        Size realBannerSize = new Size(0, 0);
        ViewGroup containerView = getContainerView();
        if (containerView == null) return realBannerSize;

        Context context = getContext();
        Resources resources = containerView.getResources();
        // Declared dp converts to px with the application density, while the final px-to-dp step
        // uses the density of the container's resources.
        DisplayMetrics appMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;

        // UNSPECIFIED specs let the container report its natural size without parent constraints.
        containerView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = containerView.getMeasuredWidth();
        int measuredHeight = containerView.getMeasuredHeight();

        int bannerWidth = Math.round(bmAdInfo.getBannerAdSize().getWidth() * appMetrics.density);
        int bannerHeight = Math.round(bmAdInfo.getBannerAdSize().getHeight() * appMetrics.density);

        // Measured width is capped at the screen width, and a zero width or height falls back to
        // the declared size in px.
        measuredWidth = measuredWidth > deviceWidth ? deviceWidth : measuredWidth == 0 ? bannerWidth : measuredWidth;
        measuredHeight = measuredHeight == 0 ? bannerHeight : measuredHeight;

        // For this network, height is derived from width by the declared height class: a 1.2 ratio
        // above 100 dp, 3.2 above 50 dp, else 6.4; for example, 1080 px wide with declared height
        // 50 gives 169 px.
        if (ADS.getNetworkName("c7923801-a94e-11ea-8e02-021baddf8c08").equals(bmAdInfo.getAdNetworkName())) {
            int height = bmAdInfo.getBannerAdSize().getHeight();
            if (height > 100) {
                measuredHeight = Math.round(measuredWidth / 1.2f);
            } else if (height > 50) {
                measuredHeight = Math.round(measuredWidth / 3.2f);
            } else {
                measuredHeight = Math.round(measuredWidth / 6.4f);
            }
        } else if (ADS.getNetworkName("5e0ce4ec-57ec-4dbd-9703-dc330d027c40").equals(bmAdInfo.getAdNetworkName())) {
            int height = bmAdInfo.getBannerAdSize().getHeight();
            if (height > 100) {
                // Tall ads here take the declared width converted with the container's density;
                // other ads are widened to at least the declared width in px.
                measuredWidth = Math.round(bmAdInfo.getBannerAdSize().getWidth() * metrics.density);
            } else {
                measuredWidth = (measuredWidth < bannerWidth ? bannerWidth : measuredWidth);
            }
        }

        // Each flag marks a measured side that is under 70% of the declared size in px.
        boolean checkSize1 = measuredWidth < bannerWidth * 0.7;
        boolean checkSize2 = measuredHeight < bannerHeight * 0.7;

        // 宽高都明显小于广告尺寸时保留广告原始尺寸
        if (!checkSize1 || !checkSize2) {
            // When the width fits but the height is short, the height is recomputed from the
            // measured width using the same ratios.
            if (!checkSize1 && checkSize2) {
                int height = bmAdInfo.getBannerAdSize().getHeight();
                if (height > 100) {
                    bannerHeight = Math.round(measuredWidth / 1.2f);
                } else if (height > 50) {
                    bannerHeight = Math.round(measuredWidth / 3.2f);
                } else {
                    bannerHeight = Math.round(measuredWidth / 6.4f);
                }
                bannerWidth = measuredWidth;
            } else if (checkSize1 && !checkSize2) {
                // When the height fits but the width is short, the width is rebuilt from the
                // measured height; for example, 150 px high with declared height 50 gives 960 px.
                int height = bmAdInfo.getBannerAdSize().getHeight();
                if (height > 100) {
                    bannerWidth = Math.round(measuredHeight * 1.2f);
                } else if (height > 50) {
                    bannerWidth = Math.round(measuredHeight * 3.2f);
                } else {
                    bannerWidth = Math.round(measuredHeight * 6.4f);
                }
                bannerHeight = measuredHeight;
            } else {
                // When both sides fit, the measured size is used as is.
                bannerWidth = measuredWidth;
                bannerHeight = measuredHeight;
            }
        }

        float density = metrics.density;
        // Converts back to dp; for example, 880x138 px at density 2.75 gives 320x50.
        int width = Math.round(bannerWidth / density);
        int height = Math.round(bannerHeight / density);

        return new Size(width, height);
    }

    private long getRefreshIntervalMs() {
        if (userSetRefreshIntervalMs != null) {
            return userSetRefreshIntervalMs;
        }
        // Without a user value, the base behaviour's reload interval applies.
        return getBehaviour().getReloadIntervalMs();
    }

    private void scheduleFailureRefresh() {
        long intervalMs = getRefreshIntervalMs();
        // A zero or negative interval disables the retry.
        if (intervalMs <= 0L) {
            return;
        }
        scheduleRefreshTimer(intervalMs, new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread and does nothing if the banner was destroyed in
                // the meantime.
                if (isDestroyed()) {
                    return;
                }
                requestCommon(true);
            }
        });
    }

    private void scheduleRefreshTimer(long delayMs, TimerTask task) {
        // Cancelling first keeps at most one Timer thread for this banner.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTimerTask = task;
        refreshTimer.schedule(refreshTimerTask, delayMs);
    }

    private void scheduleRepeatingRefreshTimer(long periodMs, TimerTask task) {
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTimerTask = task;
        // The first run comes after one period, then the task repeats every period.
        refreshTimer.schedule(
                refreshTimerTask,
                periodMs,
                periodMs
        );
    }

    private void resumeVisibilityAccumulationTimer() {
        long intervalMs = getRefreshIntervalMs();
        if (intervalMs <= 0L) {
            return;
        }
        // The tick is fixed at 5 s whatever the interval; the interval only decides when the
        // refresh fires.
        scheduleRepeatingRefreshTimer(VISIBILITY_CHECK_INTERVAL_MS, new TimerTask() {
            @Override
            public void run() {
                // Each tick moves to the main thread before touching views or the counter.
                postToMain(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    View adView = getContainerView();
                    boolean attached = adView != null && adView.isAttachedToWindow();
                    boolean shown = adView != null && adView.isShown();
                    boolean onScreen = adView != null && adView.getGlobalVisibleRect(new Rect());
                    // Ticks while the container is detached, hidden or fully off screen add
                    // nothing, so refresh waits for real visible time.
                    if (!attached || !shown || !onScreen) {
                        return;
                    }
                    accumulatedVisibleTimeMs += VISIBILITY_CHECK_INTERVAL_MS;
                    if (accumulatedVisibleTimeMs >= intervalMs) {
                        // The timer is stopped before the request, and the next successful load
                        // starts a fresh count.
                        cancelRefreshTimer();
                        requestCommon(true);
                    }
                });
            }
        });
    }

    private void startVisibilityAccumulationTimer() {
        accumulatedVisibleTimeMs = 0L;
        resumeVisibilityAccumulationTimer();
    }

    private void cancelRefreshTimer() {
        if (refreshTimerTask != null) {
            // The task and the Timer are both cancelled and the Timer purged; with nothing
            // scheduled, this does nothing.
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }
    // endregion
}
