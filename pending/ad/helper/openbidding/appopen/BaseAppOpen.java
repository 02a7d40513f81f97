/*
 * Shows an app-open ad whenever the whole app comes to the foreground. Construction registers two
 * observers. An activity-lifecycle callback records the most recently created or started activity
 * and passes each event to the optional lifecycle listener. A process-level observer's onStart
 * calls readyToAdStart, which builds the AppOpenModule on the first foreground start and rebinds
 * the activity on later ones. It then either reports an init failure or loads an ad unless one is
 * already loaded. adShow shows only a loaded ad, and destory unregisters both observers and drops
 * all references.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.appopen.AppOpenLifecycleListener;
import com.prilatec.sdk.appopen.AppOpenListener;

public class BaseAppOpen {
    protected String mZoneId = null;
    private Activity mActivity = null;
    protected final Application mApplication;
    private DefaultLifecycleObserver mDefaultLifecycleObserver = null;
    private Application.ActivityLifecycleCallbacks mAcitivityLifecycleCallback = null;
    protected AppOpenModule mAppOpenModule = null;
    private AppOpenListener mAppOpenListener = null;
    private AppOpenLifecycleListener mAppOpenLifecycleListener = null;
    /**
     * The listener reaches the module only when readyToAdStart creates it, so set it before the
     * app's first foreground start for load results to arrive.
     */
    public void setListener(AppOpenListener appOpenListener) {

        this.mAppOpenListener = appOpenListener;
    }

    /**
     * Read afresh on every activity event, so it can be replaced or set at any time.
     */
    public void setLifecycleListener(AppOpenLifecycleListener appOpenLifecycleListener) {
        this.mAppOpenLifecycleListener = appOpenLifecycleListener;
    }

    /**
     * The activity's application is kept because the callbacks are registered there. init runs at
     * once, so observation starts during construction.
     */
    public BaseAppOpen(final Activity activity, final String zoneId) {
        this.mActivity = activity;
        this.mApplication = activity.getApplication();
        this.mZoneId = zoneId;
        init();
    }

    /**
     * The lifecycle listener is assigned before init, so it is already in place when the observers
     * are registered.
     */
    public BaseAppOpen(final Activity activity, final String zoneId, AppOpenLifecycleListener appOpenLifecycleListener) {
        this.mActivity = activity;
        this.mApplication = activity.getApplication();
        this.mZoneId = zoneId;
        this.mAppOpenLifecycleListener = appOpenLifecycleListener;
        init();
    }

    /**
     * Both observer fields must be built before setObserver runs, since it registers exactly these
     * fields.
     */
    private void init() {
        mAcitivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                OBHLog.write("AppOpenManager", "onActivityCreated.");
                // Tracking the latest activity lets the module be created or rebound with whatever
                // activity is current.
                mActivity = activity;

                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivityCreated(activity, bundle);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityDestroyed.");

                // Cleared when any activity is destroyed. The next onActivityCreated or
                // onActivityStarted sets it again.
                mActivity = null;
                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivityDestroyed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityPaused.");
                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityResumed.");

                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                OBHLog.write("AppOpenManager", "onActivitySaveInstanceState.");
                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivitySaveInstanceState(activity, bundle);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityStarted.");
                mActivity = activity;

                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                OBHLog.write("AppOpenManager", "onActivityStopped.");
                if(mAppOpenLifecycleListener != null) {
                    mAppOpenLifecycleListener.onActivityStopped(activity);
                }
            }
        };

        // ProcessLifecycleOwner reports onStart when the app as a whole enters the foreground.
        // This covers the first launch and each return from the background, not every activity
        // switch.
        mDefaultLifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner lifecycleOwner) {
                DefaultLifecycleObserver.super.onResume(lifecycleOwner);
                OBHLog.write("AppOpenManager", "onResume");

            }

            @Override
            public void onStart(LifecycleOwner lifecycleOwner) {
                DefaultLifecycleObserver.super.onStart(lifecycleOwner);
                OBHLog.write("AppOpenManager", "onStart");

                // Passes whichever activity the callbacks recorded last.
                readyToAdStart(mActivity);

            }
        };

        setObserver();
    }

    /**
     * Called on every process start. Module creation happens only on the first one; later calls
     * reuse the module.
     */
    private void readyToAdStart(Activity activity) {
        this.mActivity = activity;

        // First foreground start: the module gets the zone, the current listener and the SDK
        // version exactly once.
        if(mAppOpenModule == null) {
            OBHLog.write("AppOpenManager", "create AppOpen.");
            mAppOpenModule = new AppOpenModule(activity);
            mAppOpenModule.setAdInfo(mZoneId);
            mAppOpenModule.setAppOpenListener(mAppOpenListener);
            mAppOpenModule.setObhVersion(Constant.getSDKVersion());
        } else {
            if(mAppOpenModule != null) {
                // Later starts only point the existing module at the current activity.
                mAppOpenModule.setActivity(activity);
            }
        }
        // If initialisation has not completed, error code 100 goes to the listener and nothing
        // loads. The module stays created, so adLoad can load it later.
        if(!BaseAuthTask.getInitStatus()) {
            BMAdError error = new BMAdError(100).printMsg();
            if (mAppOpenListener != null) {
                mAppOpenListener.onLoadFailAd(error);
            }
            return;
        }
        // A loaded but unshown ad is kept across foreground returns instead of being requested
        // again.
        if (!isAdLoaded()) {
            OBHLog.write("AppOpenManager", "Appopen load");
            mAppOpenModule.load();
        } else {
            OBHLog.write("AppOpenManager", "Appopen Ad ready");
        }
    }

    /**
     * Activity callbacks are registered synchronously. The process observer is posted to the main
     * looper because androidx Lifecycle requires addObserver on the main thread.
     */
    private void setObserver() {
        mApplication.registerActivityLifecycleCallbacks(mAcitivityLifecycleCallback);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(mDefaultLifecycleObserver);
            }
        });
    }

    /**
     * Does nothing until the first process start has created the module.
     */
    public void adLoad(){
        OBHLog.write("AppOpenManager", "adLoad");
        if (mAppOpenModule != null) {
            OBHLog.write("AppOpenManager", "adLoad Call");
            mAppOpenModule.load();
        }
    }

    /**
     * Returns silently when no ad is loaded. Callers can check isAdLoaded first.
     */
    public void adShow() {
        OBHLog.write("AppOpenManager", "adShow");
        if (mAppOpenModule != null && mAppOpenModule.isLoaded()) {
            OBHLog.write("AppOpenManager", "adShow Call");
            mAppOpenModule.show();
        }
    }

    /**
     * Removal is posted to the main thread like the addition. The observer field is cleared inside
     * the posted task so the task still has the reference to remove.
     */
    public void destory() {
        mApplication.unregisterActivityLifecycleCallbacks(mAcitivityLifecycleCallback);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(mDefaultLifecycleObserver);
                mDefaultLifecycleObserver = null;
            }
        });
        mAppOpenModule = null;
        mAppOpenListener = null;
        mAppOpenLifecycleListener = null;
        mActivity = null;
        mAcitivityLifecycleCallback = null;
    }


    /**
     * Reports false before the module exists or after destory.
     */
    public boolean isAdLoaded() {
        OBHLog.write("AppOpenManager", "isAdLoaded");
        if (mAppOpenModule != null) {
            OBHLog.write("AppOpenManager", "isAdLoaded Call");
            return mAppOpenModule.isLoaded();
        } else {
            return false;
        }
    }
}
