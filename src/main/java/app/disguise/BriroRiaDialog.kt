/*
 * Shows a full-screen disguise message naming a locked app, drawn as an overlay window. OK or back
 * sends the user to the launcher and then calls the listener's onClose. A long press on the layout
 * is handled by DisguiseLongClickListener.
 */
package app.disguise

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidbase.text.Spannabler
import app.image2.LauncherUtils
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

class BriroRiaDialog(
        private val mContext: Context, dialogListener: UnlockCallback,
        val appPackageName: String, val appName: String
) : Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {


    /**
     * This must stay non-null while the dialog is shown, because both onBackPressed and the OK
     * button use it with !!.
     */
    var dialogListener: UnlockCallback? = null
    /**
     * Created once per dialog and attached to the main layout in onCreate.
     */
    private val longClickListener = DisguiseLongClickListener(this, 0)

    init {
        this.dialogListener = dialogListener
    }

    /**
     * Back does not just dismiss. Like the OK button, it goes to the launcher first and then
     * notifies the listener.
     */
    override fun onBackPressed() {
        LauncherUtils.goToLauncher()
        this.dialogListener!!.onClose()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.disguise_lock_screen_dialog)

        // Config lại dialog, mặc định thì dialog không chiếm full màn hình nên phải config như sau
        val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                defaultFlags, PixelFormat.TRANSLUCENT)
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        params.gravity = Gravity.TOP or Gravity.START
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is the stored screen height plus the navigation bar height, so the window
        // reaches over the bar area. For example, 2000 + 120 gives 2120 pixels.
        params.height = SP.instance.getDevice_heightPixel(mContext) +
                AppPreference.deviceNavigationBarHeight

        // Assigning these attributes after setContentView gives this dialog's window the overlay
        // type, flags, size and portrait orientation.
        window?.attributes = params

        // appName goes into the _value_ placeholder before Spannabler sets the text on the message
        // view.
        Spannabler.instance.set(this.findViewById(R.id.dsobo_tv_message),
                SRMapper.instance.getStringValue(mContext, R.string.SBUA0198).replace("_value_", appName))

        // Xử lý sự kiện nút OK
        val btnGetStarted = findViewById<AutoSetText>(R.id.dsobo_tv_btnOK)
        btnGetStarted.setOnClickListener {
            LauncherUtils.goToLauncher()
            dialogListener!!.onClose()
        }

        // Nhấn giữ vào popup giả
        val llLayout = findViewById<LinearLayout>(R.id.dsobo_ll)
        llLayout.setOnLongClickListener(longClickListener)
    }

    companion object {

        /**
         * Fullscreen, layout in screen and no layout limits together let the window span the whole
         * display, and outside touches are still reported.
         */
        private val defaultFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
    }
}
