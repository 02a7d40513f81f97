/*
 * Dialog base that shows or hides a two-button overlay panel in its content layout, filling title,
 * message and button labels from string ids and wiring the two button listeners. Both methods look
 * views up at call time, so the layout must already hold the lobtwt views; lookup failures are
 * logged, never thrown to the caller.
 */
package ui.overlay

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.LinearLayoutCompat
import app.strings.StringResources
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import app.log.LogUtil

abstract class OverlayDialog(
    context: Context, themeResId: Int
) : AppCompatDialog(context, themeResId) {

    /**
     * Returns false so the panel's normal touch and click handling still runs after this listener.
     */
    private val touchListener = View.OnTouchListener { _, _ -> false }
    private val clickListener = View.OnClickListener { }

    fun showOverlayButtonTwo(
        titleId: Int,
        messageId: Int,
        buttonTextNegativeId: Int,
        buttonTextPositiveId: Int,
        negativeClickListener: View.OnClickListener?,
        positiveClickListener: View.OnClickListener?
    ) {
        // The !! lookups throw NullPointerException when a view is missing, which the first catch
        // logs as a warning; any other failure is logged as an error.
        try {
            val llTwo: LinearLayoutCompat = findViewById<LinearLayoutCompat>(R.id.lobtwt_ll)!!
            llTwo.visibility = View.VISIBLE
            llTwo.setOnTouchListener(touchListener)
            // Giving the panel a click listener makes it clickable, so taps on its background are
            // consumed by the empty handler instead of reaching views behind it.
            llTwo.setOnClickListener(clickListener)
            StringResources.instance.set(findViewById<AutoSetText>(R.id.lobtwt_tv_title), titleId)
            StringResources.instance.set(findViewById<AutoSetText>(R.id.lobtwt_tv_message), messageId)
            StringResources.instance.set(
                findViewById<AutoSetText>(R.id.lobtwt_tv_negative),
                buttonTextNegativeId
            )
            StringResources.instance.set(
                findViewById<AutoSetText>(R.id.lobtwt_tv_positive),
                buttonTextPositiveId
            )
            val negativeBtnTwo: AutoSetText = findViewById<AutoSetText>(R.id.lobtwt_tv_negative)!!
            // A null listener clears any handler set by an earlier call.
            negativeBtnTwo.setOnClickListener(negativeClickListener)
            val positiveBtnTwo: AutoSetText = findViewById<AutoSetText>(R.id.lobtwt_tv_positive)!!
            positiveBtnTwo.setOnClickListener(positiveClickListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    fun hideOverlay() {
        try {
            val llTwo: LinearLayoutCompat = findViewById<LinearLayoutCompat>(R.id.lobtwt_ll)!!
            // GONE also frees the panel's layout space; listeners and texts stay set until the
            // next showOverlayButtonTwo call.
            llTwo.visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }
}
