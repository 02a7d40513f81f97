/*
 * Places a full-screen view over the activity's content that asks for a missing permission, and
 * removes it again. Both show and hide look up the view by its tag in the decor view. show reuses
 * the tagged view if one exists, or else inflates a new one. It then refreshes the icon, texts and
 * click listener, and adds the view to the content only when it is new, so repeated calls update
 * one overlay instead of stacking copies.
 */
package app.dialogs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.callback.ActionCallback

/**
 * Full-screen overlay added to the Activity's content, displaying a message
 * when a required permission is missing. An overlay already present
 * (found by [TAG]) is reused instead of adding a new one.
 */
object PermissionRequiredOverlay {

    fun show(
        activity: Activity,
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes actionBtn: Int,
        onAction: ActionCallback,
        @DrawableRes iconRes: Int = R.drawable.ic_intro_shield_lock,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return

        val decorView = activity.window?.decorView
        val existing = decorView?.findViewWithTag<View>(TAG)
        // A newly inflated view gets the tag right away, so later show and hide calls can find it.
        val view = existing ?: run {
            activity.layoutInflater.inflate(R.layout.layout_permission_required, null).also {
                it.tag = TAG
            }
        }

        // Set dynamic icon
        (view.findViewById<View>(R.id.lpr_iv_icon) as? AppCompatImageView)?.setImageResource(iconRes)

        SRMapper.instance.apply {
            set(view.findViewById(R.id.lpr_tv_title), title)
            set(view.findViewById(R.id.lpr_tv_message), message)
            set(view.findViewById(R.id.lpr_btn_action), actionBtn)
        }

        // Each call replaces the listener, so only the latest onAction runs. Tapping does not
        // remove the overlay; the caller has to call hide.
        view.findViewById<AutoSetText>(R.id.lpr_btn_action)?.setOnClickListener { btn ->
            onAction()
        }

        if (existing == null) {
            activity.addContentView(view, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ))
        }
        // Set in both the reuse and the new-view paths, so a reused overlay that was made
        // invisible appears again.
        view.visibility = View.VISIBLE
    }

    fun hide(activity: Activity) {
        val existing = activity.window?.decorView?.findViewWithTag<View>(TAG)
        // Does nothing if no tagged view is found.
        existing?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    private const val TAG = "permission_required_overlay"
}
