/*
 * Sends each log line, tagged with the network name mapped from Purpose, to an optional listener,
 * and writes error lines to Logcat in debug builds.
 */
package com.prilatec.sdk;

import android.util.Log;

import com.prilatec.sdk.defined.ADS;

public class LogUtil {
    private static boolean isVerDisplay = true;
    public interface LogListener {
        void onLog(String networkName, String logStr);
    }

    private volatile static LogListener logListener;

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void write_Log(String Purpose, String logString){
        String mediaName = ADS.getNetworkName(Purpose);

        // This runs only on the first call, which triggers Common.getSDKVersion once.
        if (isVerDisplay)
        {
            Common.getSDKVersion();

            isVerDisplay = false;
        }

        // Logcat gets only "ERRORINFO" lines in debug, while the listener below receives every
        // line.
        if(Common.isDEBUG() && Purpose.equals("ERRORINFO")) {
            Log.e("Bidmad", mediaName + " : " + logString);
        }

        // Reading the volatile field once means a concurrent setLogListener(null) cannot clear it
        // between the null check and the call.
        LogListener listener = logListener;
        if (listener != null)
            listener.onLog(mediaName, logString);
    }
}
