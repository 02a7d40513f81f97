/*
 * Groups callbacks that each apply one integer, amount, in a different way: as a tab stop index
 * for slide paragraph properties, inside a log message, as a player event value, or as a base size
 * added to a system inset. For player listeners and window insets, kind picks the event or the
 * inset, and whether the result goes to padding, bottom margin or height. Inset handlers change
 * only the side they target and keep the view's other padding values. Any kind not listed in
 * onApplyWindowInsets falls back to bottom padding from the navigation bar.
 */
package androidx.media3.exoplayer

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.Player
import java.util.function.Consumer
import org.apache.logging.log4j.util.Supplier
import org.apache.logging.log4j.message.SimpleMessage
import org.apache.poi.ooxml.util.POIXMLUnits
import org.apache.poi.util.Units
import org.apache.poi.xslf.model.ParagraphPropertyFetcher
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties

/**
 * Callbacks that all work with one integer [amount]. For window insets, [kind] selects which
 * inset is added to [amount] and whether it goes to the padding, the bottom margin or the height.
 * For player listeners, [kind] selects the event that is passed on.
 */
class InsetsPaddingListener(
    val amount: Int,
    val kind: Int
) : OnApplyWindowInsetsListener, androidx.media3.common.util.ListenerSet.Event<Any>, Supplier<Any?>,
    ParagraphPropertyFetcher.ParaPropFetcher<Any?> {

    /**
     * Returns without calling consumer when properties is null or has no tab list. An index at or
     * past the tab count is also skipped, so nothing is reported. The position is parsed as a
     * length in EMU and converted to points, e.g. 914400 becomes 72.
     */
    override fun fetch(properties: CTTextParagraphProperties?, consumer: Consumer<Any?>?) {
        // The tab stop at index amount, in points, when the properties list that many.
        val tabs = properties?.takeIf { it.isSetTabLst }?.tabLst ?: return
        if (amount < tabs.sizeOfTabArray()) {
            consumer?.accept(Units.toPoints(POIXMLUnits.parseLength(tabs.getTabArray(amount).xgetPos())))
        }
    }

    /**
     * Each call builds a new message naming amount.
     */
    override fun get(): Any? = SimpleMessage("Unhandled code point in field: $amount")

    /**
     * Kinds 0 and 1 go to media3 listeners, as audio session id and repeat mode. Kind 5 sends the
     * repeat mode to an exoplayer2 listener. Every other kind sends amount as the audio session id
     * to an exoplayer2 listener, so an unexpected kind is cast to that type.
     */
    override fun invoke(o: Any) {
        when (kind) {
            0 -> (o as Player.Listener).onAudioSessionIdChanged(amount)
            1 -> (o as Player.Listener).onRepeatModeChanged(amount)
            5 -> (o as com.google.android.exoplayer2.Player.Listener).onRepeatModeChanged(amount)
            else -> (o as com.google.android.exoplayer2.Player.Listener).onAudioSessionIdChanged(amount)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            2 -> {
                // Only views whose layout params carry margins are moved; for any other view
                // nothing changes. The taller of the system bar and tappable element insets is
                // used, e.g. 48 and 0 with amount 12 give a 60 px margin.
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    val tappable = insets.getInsets(WindowInsetsCompat.Type.tappableElement())
                    params.bottomMargin = Math.max(systemBars.bottom, tappable.bottom) + amount
                    view.layoutParams = params
                }
            }
            3 -> {
                // Pads only the top, e.g. a 24 px status bar plus amount 8 gives 32.
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + amount
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }
            4 -> {
                // Same sum as kind 2, but applied as bottom padding, so it needs no margin layout
                // params.
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val tappable = insets.getInsets(WindowInsetsCompat.Type.tappableElement())
                val bottom = Math.max(systemBars.bottom, tappable.bottom) + amount
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            }
            7 -> {
                // The status bar height is added to the view height and also used as top padding,
                // so amount is left for the content below the bar; e.g. amount 56 and a 24 px bar
                // give height 80 and top padding 24. Kind 15 does the same.
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val layoutParams = view.layoutParams
                layoutParams.height = amount + top
                view.layoutParams = layoutParams
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }
            8 -> {
                // Kinds 8 to 11 and the default branch all set the bottom padding to amount plus
                // the navigation bar inset.
                val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val bottom = amount + navigationBars.bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            }
            9 -> {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, amount + bottom)
            }
            10 -> {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, amount + bottom)
            }
            11 -> {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, amount + bottom)
            }
            12 -> {
                // Keep the content above whichever is taller: the navigation bar or the keyboard
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // For example, a navigation bar of 48, a keyboard of 300 and amount 16 give 316.
                // With the keyboard hidden its inset is 0, so the result is 64.
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight,
                    Math.max(bottom, imeBottom) + amount)
            }
            15 -> {
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val layoutParams = view.layoutParams
                layoutParams.height = amount + top
                view.layoutParams = layoutParams
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }
            else -> {
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, amount + bottom)
            }
        }
        // The insets are returned as received; nothing is consumed here.
        return insets
    }
}
