/*
 * Asks the user to confirm leaving setup in a dimmed, translucent dialog with a title, a body and
 * two buttons whose texts come from SRMapper. The continue and exit buttons get
 * ConfirmClickListener instances tagged 0 and 1, and tapping outside cancels the dialog into a
 * CancelListener. The onKeepSettingUp and onExit callbacks are public properties that this class
 * itself never invokes.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper

class SetupExitDialog(
    mContext: Context, val onKeepSettingUp: ActionCallback,
    val onExit: ActionCallback
) : Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar) {
    private val context = mContext

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val wlp = WindowManager.LayoutParams()
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            wlp.dimAmount = 0.5f
            window.attributes = wlp
        }
        setContentView(R.layout.dialog_setup_exit_confirm)
        findViewById<TextView>(R.id.dsec_tv_title).text =
            SRMapper.instance.getStringValue(context, R.string.SBUA2219)
        findViewById<TextView>(R.id.dsec_tv_content).text =
            SRMapper.instance.getStringValue(context, R.string.SBUA2220)
        findViewById<TextView>(R.id.dsec_tv_continue).apply {
            text = SRMapper.instance.getStringValue(context, R.string.SBUA2221)
            setOnClickListener(ConfirmClickListener(this@SetupExitDialog, 0))
        }
        findViewById<TextView>(R.id.dsec_tv_exit).apply {
            text = SRMapper.instance.getStringValue(context, R.string.SBUA2222)
            setOnClickListener(ConfirmClickListener(this@SetupExitDialog, 1))
        }
        // Outside taps cancel the dialog rather than just dismissing it, so they reach the
        // CancelListener set next.
        setCanceledOnTouchOutside(true)
        setOnCancelListener(CancelListener(this))
    }
}
