/*
 * Shows the same full-screen translucent overlay as AppLockDialog, but reports only the app name
 * on unlock. onCreate sizes and places the window, fills in the message and wires the controls.
 * SimpleCloseClickListener on the OK button and the back key both call goHome, which starts the
 * home screen and then calls onClose. The first long press on the root layout calls onUnlock with
 * appName.
 */
package app.briroria.listeners

import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.preferences.AppPreferences2 as DisplayInfo
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import app.html.HtmlSpanner

class SimpleLockDialog(private val mContext: Context, private val dialogListener: SimpleDialogListener, private val appName: String) : Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    /**
     * Starts the home activity by sending a PendingIntent with request code 0. Cancellation is
     * caught and printed.
     */
    fun goHome() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startMain.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        try {
            PendingIntent.getActivity(mContext, 0, startMain, PendingIntent.FLAG_IMMUTABLE).send()
        }
        catch (cancelled: PendingIntent.CanceledException) {
            cancelled.printStackTrace()
        }

        // Reached even when the send was cancelled, so onClose is always reported.
        dialogListener.onClose()
    }

    override fun onBackPressed() {
        goHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.disguise_lock_screen_dialog)

        // API 26 and up uses APPLICATION_OVERLAY, 23 to 25 uses SYSTEM_ALERT, and older levels use
        // PHONE. Only the type differs between the branches.
        val layoutParams = if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
            )
        } else {
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
                )
            } else {
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
                )
            }
        }

        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The sum covers the device height plus the saved navigation bar height; for example, 1920
        // + 144 gives 2064 pixels.
        layoutParams.height = DisplayInfo.instance.getDevice_heightPixel(mContext) + AppPreferences.deviceNavigationBarHeight

        val window = window
        // A null window leaves the default attributes in place.
        window?.attributes = layoutParams

        // The message is the resource string with each _value_ replaced by appName, set as spanned
        // text by HtmlSpanner.
        HtmlSpanner.instance.set(findViewById<AutoSetText>(R.id.dsobo_tv_message), SRMapper.instance.getStringValue(mContext, R.string.SBUA0198).replace("_value_", appName))
        findViewById<AutoSetText>(R.id.dsobo_tv_btnOK).setOnClickListener(SimpleCloseClickListener(this))

        findViewById<LinearLayout>(R.id.dsobo_ll).setOnLongClickListener {
            // Removing the listener before the callback limits onUnlock to one call per onCreate.
            // The false result does not consume the long click.
            findViewById<LinearLayout>(R.id.dsobo_ll).setOnLongClickListener(null)
            dialogListener.onUnlock(appName)
            false
        }
    }

}
