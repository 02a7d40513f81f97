/*
 * Shows a dimmed one-button dialog with a fixed success icon, message and button label, and passes
 * the button's clicks to the caller's listener. Back presses are ignored, so the dialog stays up
 * until that listener or other code dismisses it.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.image2.ImageUtils

class OneButtonIconDialog(private val mContext: Context, private val onClickListener: View.OnClickListener) : Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar) {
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
        setContentView(R.layout.appbase_overlay_button_one_with_one_icon)
        // The button row is forced visible, whatever state the layout gives it.
        val buttonOneWithSecond = findViewById<LinearLayout>(R.id.aobtowoi_ll)
        if (buttonOneWithSecond != null) {
            buttonOneWithSecond.visibility = View.VISIBLE
        }
        val imageView = findViewById<ImageView>(R.id.aobtowoi_iv_image)
        if (imageView != null) {
            imageView.setImageDrawable(ImageUtils.getDrawableByResourcesId(mContext.resources, R.drawable.successfully_lock_icon, mContext))
        }
        val mapper = SRMapper.instance
        // Texts are bound through SRMapper's indexed set instead of being assigned directly, keyed
        // by the view looked up here.
        mapper[findViewById(R.id.aobtowoi_tv_message)] = R.string.SBUA0072
        mapper[findViewById(R.id.aobtowoi_tv__btn)] = R.string.SBUA0016
        // The button is looked up a second time to attach the listener, and if the id is missing
        // no listener is set and the user has no way to close the dialog.
        val textView = findViewById<AutoSetText>(R.id.aobtowoi_tv__btn)
        if (textView != null) {
            textView.setOnClickListener(onClickListener)
        }
    }
}
