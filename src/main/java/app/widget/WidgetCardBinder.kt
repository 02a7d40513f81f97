package app.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.chrome.ActionClickListener
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.widget.WidgetType

/**
 * Binds the widget promo card found inside a host fragment's layout.
 *
 * <p>Sets the title/desc strings and wires the header row and the add button to one click listener.
 * <p>Hides the card when the All In One widget is already added.
 *
 * <p>Does **not** own any persistence.
 */
object WidgetCardBinder {

    /**
     * Bind the card body. The click handler uses the supplied [fragmentManager].
     *
     * @param rootView The fragment's root view (or any View that contains [includeId]).
     * @param fragmentManager The FragmentManager handed to the click handler.
     * @param context Any context — used for string lookups and the added-widget check.
     * @param includeId The id of the card.
     * @param headlineStringRes The headline copy inserted into the description.
     */
    fun bind(
        rootView: View,
        fragmentManager: FragmentManager,
        context: Context,
        @IdRes includeId: Int,
        @StringRes headlineStringRes: Int,
    ) {
        val card = rootView.findViewById<View>(includeId)
        if (card == null) {
            // A missing card leaves the layout untouched; the id is logged in hex.
            WidgetLogger.w("bind: cardRoot null includeId=0x${Integer.toHexString(includeId)}")
            return
        }

        if (WidgetType.AllInOne.isAdded(context)) {
            // GONE also frees the card's layout space. No strings or listeners are set on this
            // path.
            WidgetLogger.d("bind: widget already added, hiding card")
            card.visibility = View.GONE
            return
        }

        // VISIBLE is set explicitly so a card hidden by an earlier bind shows again. The card root
        // stays unclickable; only the header row and add button react.
        card.isClickable = false
        card.visibility = View.VISIBLE

        val srMapper = SRMapper.instance
        val headline = srMapper.getStringValue(context, headlineStringRes)

        card.findViewById<TextView>(R.id.wc_tv_title)?.text =
            srMapper.getStringValue(context, R.string.SBUA1533)
        // Every "_value_" in the description is replaced with the headline. Without the
        // placeholder the text is unchanged.
        card.findViewById<TextView>(R.id.wc_tv_desc)?.text =
            srMapper.getStringValue(context, R.string.SBUA1534).replace("_value_", headline)

        val btnAdd = card.findViewById<TextView>(R.id.wc_btn_add)
        val headerRow = card.findViewById<View>(R.id.wc_header_row)
        WidgetLogger.d("bind: card ok header=${headerRow != null} btnAdd=${btnAdd != null} fm=${fragmentManager::class.java.simpleName}")

        // One listener instance serves both the header row and the add button, so both trigger the
        // same action.
        val listener = ActionClickListener(card, fragmentManager, 24)
        headerRow?.setOnClickListener(listener)
        if (btnAdd == null) {
            WidgetLogger.w("bind: wc_btn_add not found — add button will not work")
        } else {
            btnAdd.isClickable = true
            btnAdd.isFocusable = true
            btnAdd.setOnClickListener(listener)
        }
    }

    /**
     * Convenience overload for Fragments.
     */
    fun bind(
        rootView: View,
        fragment: Fragment,
        @IdRes includeId: Int,
        @StringRes headlineStringRes: Int,
    ) {
        // Uses the activity's FragmentManager, not the fragment's child manager. Throws
        // IllegalStateException if the fragment is not attached.
        bind(
            rootView = rootView,
            fragmentManager = fragment.requireActivity().supportFragmentManager,
            context = fragment.requireContext(),
            includeId = includeId,
            headlineStringRes = headlineStringRes,
        )
    }
}
