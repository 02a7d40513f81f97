/*
 * Shows a dimmed dialog with an image, a message and left and right buttons, and constructor
 * arguments can replace any of their resources. The defaults use a fingerprint-themed image and
 * strings. onCreate inflates the layout and shows the button row. For the message and for each
 * button, it registers the resource with SRMapper and also sets the resolved text at once. Back
 * presses are ignored.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

/**
 * onClickListener comes after the parameters that have defaults, so callers that keep those
 * defaults must pass it by name.
 */
class TwoButtonFingerprintDialog(private val mContext: Context, @StringRes private val messageRes: Int = R.string.SBUA0014, @DrawableRes private val imageRes: Int = R.drawable.overlay_img_finger_lock_blue, @StringRes private val leftButtonRes: Int = R.string.SBUA0015, @StringRes private val rightButtonRes: Int = R.string.SBUA0016, private val onClickListener: View.OnClickListener) : Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar) {
    override fun onBackPressed() {
        // Back press is ignored so the dialog stays open
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            val attribute = WindowManager.LayoutParams()
            attribute.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attribute.dimAmount = 0.5f
            window.attributes = attribute
        }
        setContentView(R.layout.appbase_overlay_button_two_with_fingerprint)
        val twoButtonWithFingerprint = findViewById<LinearLayoutCompat>(R.id.aobtwf_ll)
        // If the row or image id is absent from the layout, the null-aware call skips it instead
        // of throwing.
        twoButtonWithFingerprint?.visibility = View.VISIBLE
        val imageView = findViewById<AppCompatImageView>(R.id.aobtwt_iv_image)
        imageView?.setImageResource(imageRes)
        val messageTextView = findViewById<AutoSetText>(R.id.aobtwt_tv_message)
        if (messageTextView != null) {
            SRMapper.instance.set(messageTextView, messageRes)
            messageTextView.text = SRMapper.instance.getStringValue(mContext, messageRes)
        }
        val leftButton = findViewById<AutoSetText>(R.id.aobtwf_tv_left_btn)
        if (leftButton != null) {
            SRMapper.instance.set(leftButton, leftButtonRes)
            leftButton.text = SRMapper.instance.getStringValue(mContext, leftButtonRes)
            // Left and right share one onClickListener, so that listener has to tell them apart,
            // for example by view id, and neither button dismisses the dialog by itself.
            leftButton.setOnClickListener(onClickListener)
        }
        val rightButton = findViewById<AutoSetText>(R.id.aobtwf_tv_right_btn)
        if (rightButton != null) {
            SRMapper.instance.set(rightButton, rightButtonRes)
            rightButton.text = SRMapper.instance.getStringValue(mContext, rightButtonRes)
            rightButton.setOnClickListener(onClickListener)
        }
    }
}
