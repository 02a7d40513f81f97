/*
 * Shows a dimmed cross-sell dialog whose icon, title, message and two button labels all come from
 * resource ids passed in, and reports the user's choice through two callbacks. onCreate inflates
 * the layout and fills each view only if it is found. Back presses are swallowed, and cancelling
 * and touches outside are switched off, so the two buttons are the only way for the user to close
 * it. Each button dismisses the dialog before running its callback.
 */
package app.dialog3

import app.callback.ActionCallback
import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

class IntroCrossSellDialog(context: Context, private val iconRes: Int, private val titleRes: Int, private val messageRes: Int, private val primaryButtonRes: Int, private val laterButtonRes: Int, private val onPrimary: ActionCallback, private val onSecondary: ActionCallback) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            // A new LayoutParams replaces every window attribute, so only the dim flag and the 0.5
            // amount differ from the constructor's defaults.
            val attribute = WindowManager.LayoutParams()
            attribute.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attribute.dimAmount = 0.5f
            window.attributes = attribute
        }
        setContentView(R.layout.dialog_intro_cross_sell)
        val iconImageView = findViewById<ImageView>(R.id.dics_iv_icon)
        if (iconImageView != null) {
            iconImageView.setImageResource(iconRes)
            // SRC_IN keeps the icon's shape from its alpha channel and paints it solid in
            // colorPrimary, whatever colors the drawable has.
            iconImageView.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(iconImageView.context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        }
        val titleTextView = findViewById<AutoSetText>(R.id.dics_tv_title)
        if (titleTextView != null) {
            titleTextView.text = SRMapper.instance.getStringValue(context, titleRes)
        }
        val messageTextView = findViewById<AutoSetText>(R.id.dics_tv_message)
        if (messageTextView != null) {
            messageTextView.text = SRMapper.instance.getStringValue(context, messageRes)
        }
        val primaryTextView = findViewById<AutoSetText>(R.id.dics_btn_primary)
        if (primaryTextView != null) {
            primaryTextView.text = SRMapper.instance.getStringValue(primaryTextView.context, primaryButtonRes)
            primaryTextView.setOnClickListener {
                // Both buttons dismiss before calling back, so neither callback needs to close the
                // dialog itself.
                dismiss()
                onPrimary()
            }
        }
        val cancelTextView = findViewById<AutoSetText>(R.id.dics_btn_later)
        if (cancelTextView != null) {
            cancelTextView.text = SRMapper.instance.getStringValue(cancelTextView.context, laterButtonRes)
            cancelTextView.setOnClickListener {
                dismiss()
                onSecondary()
            }
        }
        // These two calls turn off the remaining ways a user could close the dialog without
        // picking a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
