package com.prilatec.sdk;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.defined.ADS;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BMBaseAd {

    /**
     * Backing HandlerThreads shared across every concrete ad subclass, keyed by
     * {@link ADS.ADTYPE}. Each ad type has its own long-lived thread that backs
     * {@link #mediationHandler}. Sharing across instances of the same type keeps
     * thread count bounded regardless of how many ads of a given type are
     * instantiated.
     */
    private static final Map<ADS.ADTYPE, HandlerThread> sharedThreads;

    /**
     * Cached pool of daemon threads for the network part of a request
     * ({@code DataParser.parseFromNetwork}). Shared across every concrete ad
     * subclass and every instance.
     */
    private static final ExecutorService networkExecutor;

    /**
     * Shared cross-ad-type dispatcher for {@code requestCommon}, so the caller
     * thread isn't blocked by the SDK version lookup.
     */
    private static final HandlerThread sharedCrossAdTypeThread;
    private static final Handler sharedCrossAdTypeHandler;

    private static final String TAG = "BMBaseAd";

    /** SDK version looked up once via reflection. */
    private static String cachedObhVersion;

    static {
        // One HandlerThread per ADTYPE is started at class load, so every type has a looper before
        // any constructor runs. Only the first letter of the name is capitalized, e.g. "abc" gives
        // "BMBaseAd-Abc".
        EnumMap<ADS.ADTYPE, HandlerThread> map = new EnumMap<>(ADS.ADTYPE.class);
        for (ADS.ADTYPE type : ADS.ADTYPE.values()) {
            String name = type.getName();
            String capitalized = name.substring(0, 1).toUpperCase() + name.substring(1);
            HandlerThread thread = new HandlerThread(TAG + "-" + capitalized);
            thread.start();
            map.put(type, thread);
        }
        // The map is read-only after static init, so constructors on any thread can read it
        // without locking.
        sharedThreads = Collections.unmodifiableMap(map);

        // Daemon threads, so idle network workers never keep the process alive. The cached pool
        // adds a thread per concurrent request and reuses idle ones.
        networkExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "BMBaseAd-Network");
            thread.setDaemon(true);
            return thread;
        });

        sharedCrossAdTypeThread = new HandlerThread(TAG + "-Shared");
        sharedCrossAdTypeThread.start();
        sharedCrossAdTypeHandler = new Handler(sharedCrossAdTypeThread.getLooper());
    }

    private static HandlerThread getSharedThread(ADS.ADTYPE type) {
        return sharedThreads.get(type);
    }

    public enum LoadStatus {
        IDLE, LOADING, LOADED
    }

    private final Handler mainHandler;

    /**
     * Per-type handler on which request validation, mediation selection and
     * the attempt callbacks run, keeping {@link #loadStatus} changes on a
     * single thread.
     */
    final Handler mediationHandler;

    BMMediationBehaviour behaviour;
    private String zoneId;
    private String testUrl;
    /**
     * Changed on mediationHandler but also reset from any thread by resetLoadStatus and onDestroy;
     * volatile makes those writes visible across threads.
     */
    volatile LoadStatus loadStatus = LoadStatus.IDLE;
    volatile boolean destroyed = false;

    public BMBaseAd() {
        // getAdType is called from this constructor, before subclass fields are initialized, so it
        // must return a non-null constant that does not depend on subclass state.
        HandlerThread sharedThread = getSharedThread(getAdType());
        mediationHandler = new Handler(sharedThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        behaviour = new BMWaterfallBehaviour();
    }

    /**
     * Returns the ad type this ad handles. Each concrete ad must declare its
     * type; {@code BMBaseAd} uses it to pick the shared thread in {@link #sharedThreads}.
     */
    public abstract ADS.ADTYPE getAdType();

    /**
     * Returns the ad format name used to look up adapter classes.
     */
    public abstract String getAdTypeName();

    /**
     * Returns the ad type name for logging and tracking.
     */
    public String getAdTypeLogName() {
        return getAdType().getName();
    }

    /**
     * Returns the Android context.
     */
    public abstract Context getContext();

    /**
     * Returns the current load status.
     */
    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    /**
     * Returns the zone ID for this ad.
     */
    public String getZoneId() {
        return zoneId;
    }

    /**
     * Resets loadStatus to IDLE.
     */
    public void resetLoadStatus() {
        loadStatus = LoadStatus.IDLE;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Returns whether this ad has been destroyed. Async callbacks from
     * the load chain check this flag to avoid firing listeners after
     * {@link #onDestroy()} has been called.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    public BMMediationBehaviour getBehaviour() {
        return behaviour;
    }

    /**
     * Posts any runnable to the main thread.
     */
    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    /**
     * isReset lets a request replace an already LOADED ad. The result arrives later through
     * onAdLoadComplete, never as a return value.
     */
    public void requestCommon(boolean isReset) {
        // Hop from the caller's thread to the shared cross-ad-type dispatcher
        // for the SDK version lookup, then on to the per-type mediation
        // handler. The network chain is deferred further to networkExecutor
        // inside requestCommonOnMediationThread.
        sharedCrossAdTypeHandler.post(() -> {
            String obhVersion = getObhVersion();
            mediationHandler.post(() -> requestCommonOnMediationThread(isReset, obhVersion));
        });
    }

    /**
     * Attempts to load an ad for the given entry, reporting the outcome
     * through {@code completion}.
     */
    public abstract void attempt(AdEntry entry, AttemptState state, AttemptCompletion completion);

    /**
     * Returns the format-specific validation error, or {@code null} when the
     * request is valid.
     */
    public abstract String validateRequestContext();

    /**
     * Called on the main thread by {@link #callLoadedCB} with the load
     * outcome. {@code error == null} indicates a successful load.
     */
    public abstract void onAdLoadComplete(AdEntry entry, BMAdError error);

    /**
     * Callback passed to {@link #attempt} to report success or failure of
     * each entry attempt.
     */
    public interface AttemptCompletion {
        void onSuccess(AdEntry entry);
        void onFailure(String reason, AdEntry entry);
    }

    /**
     * Checks run in order. A destroyed ad returns silently. Init and validation failures report an
     * error even while a load is running. A request during LOADING, or after LOADED without
     * isReset, is dropped with no callback.
     */
    /** Runs a posted request on the mediation thread for the merged runnables. */
    public static void b(BMBaseAd ad, boolean isReset, String obhVersion) {
        ad.requestCommonOnMediationThread(isReset, obhVersion);
    }

    private void requestCommonOnMediationThread(boolean isReset, String obhVersion) {
        if (destroyed) {
            LogUtil.write_Log(getAdTypeLogName(), "requestCommon skipped (destroyed)");
            return;
        }
        if (!isSDKInitialized()) {
            LogUtil.write_Log(getAdTypeLogName(), "SDK not initialized");
            callLoadedCB(null, new BMAdError(100).printMsg());
            return;
        }
        String validationError = validateRequestContext();
        if (validationError != null) {
            LogUtil.write_Log(getAdTypeLogName(), "validateRequestContext failed: " + validationError);
            callLoadedCB(null, new BMAdError(103).printMsg());
            return;
        }
        if (loadStatus == LoadStatus.LOADING) {
            LogUtil.write_Log(getAdTypeLogName(), "Already loading, skipping request");
            return;
        }
        if (loadStatus == LoadStatus.LOADED && !isReset) {
            LogUtil.write_Log(getAdTypeLogName(), "Already loaded, skipping request");
            return;
        }
        // Set before the network hop, so any request queued behind this one sees LOADING and is
        // skipped.
        loadStatus = LoadStatus.LOADING;

        AdEntry entry = new AdEntry(getZoneId());
        entry.setObhversion(obhVersion);
        entry.setCountry(getCountryCode());

        Context ctx = getContext();
        String tag = getAdTypeLogName();
        // Both parse outcomes post back to mediationHandler, so loadStatus and behaviour are only
        // changed on that thread.
        networkExecutor.execute(() -> {
            try {
                DataParsingResult result = DataParser.parseFromNetwork(ctx, entry, tag, testUrl);
                mediationHandler.post(() -> handleParsedResult(result));
            } catch (DataParser.DataParsingException e) {
                mediationHandler.post(this::handleParseFailed);
            }
        });
    }

    public static void runParsedResult(BMBaseAd instance, DataParsingResult result) {
        instance.handleParsedResult(result);
    }

    private void handleParsedResult(DataParsingResult result) {
        // Returns to IDLE without a callback, so a later userInitiatedRequest can load again.
        if (destroyed) {
            loadStatus = LoadStatus.IDLE;
            return;
        }

        // Switch to the server's mediation strategy when it differs from the
        // current one.
        BMMediationBehaviour serverBehaviour = result.getBehaviour();
        // Behaviours are compared by their toString text. An equal string keeps the current
        // instance and its state, such as a rolling index; a different one replaces it with fresh
        // state.
        if (!behaviour.toString().equals(serverBehaviour.toString())) {
            behaviour = serverBehaviour;
        }

        logAdapterAvailability();

        // Runs on mediationHandler; selection events are buffered in the
        // result and flushed by processMediationEvents.
        BMMediationSelectionResult startResult = behaviour.selectForLoad();
        processMediationEvents(startResult);

        AdEntry firstEntry = startResult.getAdEntry();
        // A null entry means selection had nothing to try, reported as 111.
        if (firstEntry == null) {
            loadStatus = LoadStatus.IDLE;
            callLoadedCB(null, new BMAdError(111).printMsg());
            return;
        }
        execute(firstEntry);
    }

    /**
     * Processes a {@link BMMediationSelectionResult}'s event list by sending logs.
     * Called for every selection result ({@link #handleParsedResult},
     * {@link #handleFailure}).
     */
    final void processMediationEvents(BMMediationSelectionResult result) {
        // A null result or null event list does nothing. SKIPPED is only written to the local log.
        // NOSHOW with a null entry, as from an empty rolling selection, is not sent.
        if (result == null || result.getEvents() == null) return;
        for (MediationEvent event : result.getEvents()) {
            switch (event.getType()) {
                case REQUESTED:
                    ConnectionUtil.send_Log(getContext(), getAdTypeLogName(), ADS.LOGTYPE.TYPE_REQ.getName(), event.getAdEntry());
                    break;
                case SKIPPED:
                    LogUtil.write_Log(getAdTypeLogName(), "Skipped by weight: " + (event.getAdEntry() != null ? event.getAdEntry().getAdtype() : "null"));
                    break;
                case NOSHOW:
                    if (event.getAdEntry() != null) {
                        ConnectionUtil.send_Log(getContext(), getAdTypeLogName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), event.getAdEntry());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void handleParseFailed() {
        if (destroyed) {
            loadStatus = LoadStatus.IDLE;
            return;
        }
        loadStatus = LoadStatus.IDLE;
        // Any DataParsingException is reported as 113 with an empty detail.
        callLoadedCB(null, new BMAdError(113).printMsg());
    }

    /**
     * Runs {@link #attempt} for the given entry with a fresh
     * {@link AttemptState}; the {@link AttemptCompletion} posts its outcome
     * back to {@link #mediationHandler}.
     */
    final void execute(AdEntry entry) {
        // A fresh state per attempt. A completion proceeds only when state.claim() returns true;
        // otherwise it is logged as stale and dropped.
        AttemptState state = new AttemptState();
        attempt(entry, state, new AttemptCompletion() {
            @Override
            public void onSuccess(AdEntry loadedEntry) {
                mediationHandler.post(() -> {
                    if (destroyed) {
                        loadStatus = LoadStatus.IDLE;
                        return;
                    }
                    if (!state.claim()) {
                        LogUtil.write_Log(getAdTypeLogName(), "Stale success callback dropped");
                        return;
                    }
                    // Set before the main-thread callback, so a request arriving in between is
                    // skipped unless isReset.
                    loadStatus = LoadStatus.LOADED;
                    ConnectionUtil.send_Log(getContext(), getAdTypeLogName(), ADS.LOGTYPE.TYPE_LOAD.getName(), loadedEntry);
                    callLoadedCB(loadedEntry, null);
                });
            }

            @Override
            public void onFailure(String logType, AdEntry failedEntry) {
                mediationHandler.post(() -> handleFailure(state, logType, failedEntry));
            }
        });
    }

    private void handleFailure(AttemptState state, String logType, AdEntry failedEntry) {
        // Runs on mediationHandler (caller wraps in post).
        if (destroyed) {
            loadStatus = LoadStatus.IDLE;
            return;
        }
        if (!state.claim()) {
            LogUtil.write_Log(getAdTypeLogName(), "Stale failure callback dropped");
            return;
        }

        // The failed entry is logged with the caller-supplied logType before the next entry is
        // selected.
        ConnectionUtil.send_Log(getContext(), getAdTypeLogName(),
                logType, failedEntry);

        BMMediationSelectionResult result = behaviour.selectAfterFailure(failedEntry);
        processMediationEvents(result);

        AdEntry nextEntry = result.getAdEntry();
        if (nextEntry != null) {
            execute(nextEntry);
        } else {
            loadStatus = LoadStatus.IDLE;
            // Only a final TYPE_NOFILL maps to 111; anything else maps to 301. printMsg() passes
            // null, so 301 reads "[Ad Network] Load Error: ".
            BMAdError error = ADS.LOGTYPE.TYPE_NOFILL.getName().equals(logType)
                    ? new BMAdError(111).printMsg()
                    : new BMAdError(301).printMsg();
            callLoadedCB(null, error);
        }
    }

    /**
     * Called when an ad load finishes (success or failure). Hops onto
     * {@link #mainHandler} so {@link #onAdLoadComplete} runs on the main
     * thread, unless the ad has been destroyed by then.
     */
    public void callLoadedCB(AdEntry entry, BMAdError error) {
        // destroyed is checked again here because onDestroy may run between posting and execution.
        mainHandler.post(() -> {
            if (destroyed) return;
            onAdLoadComplete(entry, error);
        });
    }

    /**
     * Queued work is not cancelled; each pending step sees destroyed and stops. The behaviour and
     * its state are kept.
     */
    public void onDestroy() {
        destroyed = true;
        resetLoadStatus();
    }

    public void userInitiatedRequest() {
        // Clears destroyed so a destroyed ad can load again, as a non-reset request.
        destroyed = false;
        requestCommon(false);
    }

    private void logAdapterAvailability() {
        AdEntry[] shuffledEntries = behaviour != null ? behaviour.getEntries() : null;
        if (shuffledEntries == null || shuffledEntries.length == 0) return;

        String adTypeName = getAdTypeName();
        StringBuilder available = new StringBuilder();
        StringBuilder missing = new StringBuilder();

        for (AdEntry entry : shuffledEntries) {
            String networkName = ADS.getNetworkName(entry.getAdtype());
            String adapterPath = AdapterUtil.getAdNetworkPath(adTypeName, entry.getAdtype());

            if (adapterPath == null) {
                if (missing.length() > 0) missing.append(", ");
                missing.append(networkName).append("(unknown adapter type: ").append(entry.getAdtype()).append(")");
            } else {
                try {
                    Class.forName(adapterPath);
                    if (available.length() > 0) available.append(", ");
                    available.append(networkName);
                } catch (ClassNotFoundException e) {
                    if (missing.length() > 0) missing.append(", ");
                    missing.append(networkName).append("(").append(adapterPath).append(")");
                }
            }
        }

        StringBuilder log = new StringBuilder();
        if (available.length() > 0) log.append(" available=[").append(available).append("]");
        if (missing.length() > 0) log.append(" missing=[").append(missing).append("]");
        LogUtil.write_Log(getAdTypeLogName(), "Adapter availability:" + log);
    }

    /**
     * Only called on the shared cross-ad-type thread, so the unsynchronized lazy cache is touched
     * by one thread. A failed lookup caches "" and is never retried.
     */
    private static String getObhVersion() {
        if (cachedObhVersion == null) {
            try {
                cachedObhVersion = (String) Constant.class.getMethod("getSDKVersion").invoke(null);
            } catch (Exception e) {
                cachedObhVersion = "";
            }
        }
        return cachedObhVersion;
    }

    private static String getCountryCode() {
        // Empty when the default locale has no country.
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * Any reflection failure, or a null result that fails unboxing, counts as not initialized.
     */
    private static boolean isSDKInitialized() {
        try {
            return (Boolean) BaseAuthTask.class.getMethod("getInitStatus").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

}
