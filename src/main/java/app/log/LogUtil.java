/*
 * Wraps android.util.Log so that messages are written only when BuildMode.mode is DEVELOPE. Only
 * the w and e overloads call Log. Every v, d and i overload just checks the mode and returns, so
 * the debug and info aliases write nothing in any mode. All writes use the shared tag TAG.
 */
package app.log;

import android.util.Log;

import app.permission.BuildMode;

public class LogUtil
{
    /**
     * Not final and package-private, so code in this package can change the tag for all later
     * messages.
     */
    static String TAG = " LOG ";

	public static void v(String msg) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}
	public static void d(String msg) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}
	public static void i(String msg) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void w(String msg) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
        Log.w(TAG, msg);
	}

	public static void e(String msg) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
        Log.e(TAG,msg);
	}

	public static void v(String msg, Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void d(String msg, Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void i(String msg, Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void w(String msg, Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
		Log.w(TAG, msg, tr);
	}

	public static void e(String msg, Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
    Log.e(TAG,msg,tr);
	}

	public static void v(Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void d(Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void i(Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
	}

	public static void w(Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
		// Throwable-only overloads log with the fixed message "No MSG".
		Log.w(TAG, "No MSG", tr);
	}

	public static void e(Throwable tr) {
		if(BuildMode.AppModeType.DEVELOPE!= BuildMode.mode
				)
			return;
    Log.e(TAG, "No MSG", tr);
	}

	/**
	 * The long-named methods only delegate to the one-letter methods and add no checks of their
	 * own.
	 */
	public static void debug(String msg) { d(msg); }

	public static void info(String msg) { i(msg); }

	public static void warn(String msg) { w(msg); }

	public static void warn(Throwable tr) { w(tr); }

	public static void error(String msg) { e(msg); }

	public static void error(Throwable tr) { e(tr); }
}
