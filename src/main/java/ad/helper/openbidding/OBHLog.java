/*
 * Prefixes SDK log lines with OBH and logs the version from Constant on the first write only;
 * exact writes directly to the Android log for errors.
 */
package ad.helper.openbidding;

import android.util.Log;

import com.prilatec.sdk.LogUtil;

public class OBHLog {

    private static boolean isVerDisplay = true;

    public static void write(String mClsName, String logMessage) {
        if(isVerDisplay) {
            LogUtil.write_Log(Constant.LOG_NAME, "OBH Version : "+Constant.getSDKVersion());
            isVerDisplay = false;
        }
        LogUtil.write_Log(mClsName, "OBH : "+logMessage);
    }

    public static void exact(String mClsName, String logMessage, String level) {
        // Levels other than e are dropped.
        if ("e".equals(level)) {
            Log.e("Bidmad "+mClsName, logMessage);
        }
    }
}
