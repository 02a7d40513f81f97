/*
 * Static entry point that starts SDK initialization by running a BaseAuthTask with either a
 * caller-supplied token or the site id the task reads from the app manifest. The short overloads
 * delegate with a null listener. The full overloads store the listener in a static field, attach
 * it to the task when it is non-null, then execute. Two private variants attach their own listener
 * that sends the result to a native callback or to a Unity message. The remaining methods pass
 * debugging, test device id and version queries through to Common.
 */
package ad.helper.openbidding;

import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.BidmadInitializeListener;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.Common;
import com.unity3d.player.UnityPlayer;

public class BidmadCommon {

    /**
     * Set from the listener argument on each full initializeSdk call, so the short overloads reset
     * it to null.
     */
    private static BidmadInitializeListener mInitializeListener;

    public static void initializeSdk(Activity mActivity, String api_token) {
        OBHLog.write("", "BidmadCommon initializeSdk");
        initializeSdk(mActivity, api_token, (BidmadInitializeListener) null);
    }

    public static void initializeSdk(Context mContext, String api_token) {
        OBHLog.write("", "BidmadCommon initializeSdk");
        initializeSdk(mContext, api_token, (BidmadInitializeListener) null);
    }

    public static void initializeSdk(Activity mActivity) {
        OBHLog.write("", "BidmadCommon initializeSdk key");
        initializeSdk(mActivity, (BidmadInitializeListener) null);
    }

    public static void initializeSdk(Context mContext) {
        OBHLog.write("", "BidmadCommon initializeSdk key");
        initializeSdk(mContext, (BidmadInitializeListener) null);
    }

    public static void initializeSdk(Activity mActivity, String api_token, BidmadInitializeListener mInitializeListener) {
        OBHLog.write("", "BidmadCommon initializeSdk");
        BidmadCommon.mInitializeListener = mInitializeListener;
        // A new task is built on every call, so repeated initialization runs the auth step again.
        BaseAuthTask authTask = new BaseAuthTask(mActivity);

        // Without a listener, the task still runs, but no completion is reported to the caller.
        if (BidmadCommon.mInitializeListener != null) {
            authTask.setInitializeListener(mInitializeListener);
        }
        authTask.execute(api_token);
    }

    public static void initializeSdk(Context mContext, String api_token, BidmadInitializeListener mInitializeListener) {
        OBHLog.write("", "BidmadCommon initializeSdk");
        BidmadCommon.mInitializeListener = mInitializeListener;
        BaseAuthTask authTask = new BaseAuthTask(mContext);

        if (BidmadCommon.mInitializeListener != null) {
            authTask.setInitializeListener(mInitializeListener);
        }
        authTask.execute(api_token);
    }

    public static void initializeSdk(Activity mActivity, BidmadInitializeListener mInitializeListener) {
        OBHLog.write("", "BidmadCommon initializeSdk key");
        BidmadCommon.mInitializeListener = mInitializeListener;
        BaseAuthTask authTask = new BaseAuthTask(mActivity);
        // The key is read from the manifest by the same task object that then executes with it.
        String key = authTask.getManifestSiteId();

        if (BidmadCommon.mInitializeListener != null) {
            authTask.setInitializeListener(mInitializeListener);
        }
        authTask.execute(key);
    }

    public static void initializeSdk(Context mContext, BidmadInitializeListener mInitializeListener) {
        OBHLog.write("", "BidmadCommon initializeSdk key");
        BidmadCommon.mInitializeListener = mInitializeListener;
        BaseAuthTask authTask = new BaseAuthTask(mContext);
        String key = authTask.getManifestSiteId();

        if (BidmadCommon.mInitializeListener != null) {
            authTask.setInitializeListener(mInitializeListener);
        }
        authTask.execute(key);
    }

    public static void setDebugging(boolean isDEBUG){
        Common.setDebugging(isDEBUG);
    }

    /** set test ggai/idfa */
    public static void setGgTestDeviceid(String id) {
        Common.setGgTestDeviceid(id);
    }

    /**
     * get test ggai/idfa
     * @return String ggai/idfa
     */
    public static String getGgTestDeviceid() {
        return Common.getGgTestDeviceid();
    }

    /**
     * Return Bidmad SDK Version.
     * @return String Version
     */
    public static String getSDKVersion() {
        return Common.getSDKVersion();
    }


    /** Set a listener object for the initialization process. */
    public static void setInitializeListener(BidmadInitializeListener callback) {
        mInitializeListener = callback;
    }

    /**
     * Sends completion to the native onInitializedCb as the string true or false; the static
     * listener field is left unchanged.
     */
    private static void initializeSdkWithCbListener(Activity activity, String key) {
        OBHLog.write("", "initializeSdkWithCbListener");
        BaseAuthTask authTask = new BaseAuthTask(activity);
        authTask.setInitializeListener(new BidmadInitializeListener() {
            @Override
            public void onInitialized(boolean isCompleted) {
                onInitializedCb(String.valueOf(isCompleted));
            }
        });
        authTask.execute(key);
    }

    private native static void onInitializedCb(String isComplete);

    /**
     * Sends the result as the string true or false to the Unity object BidmadManager through its
     * OnInitialized method.
     */
    private static void initializeSdkWithUnityListener(Activity activity, String key) {
        OBHLog.write("", "initializeSdkWithUnityListener");
        BaseAuthTask authTask = new BaseAuthTask(activity);
        authTask.setInitializeListener(new BidmadInitializeListener() {
            @Override
            public void onInitialized(boolean isCompleted) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInitialized", String.valueOf(isCompleted));
            }
        });
        authTask.execute(key);
    }

    public static boolean isDebug(){
        return Common.isDEBUG();
    }
}
