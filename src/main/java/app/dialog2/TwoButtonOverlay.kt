/*
 * An abstract dialog base that shows or hides a two-button panel, the lobtwt_ll layout, inside its
 * own content. showOverlayButtonTwo makes the panel visible, fills its title, message and both
 * button labels from string resource ids through SRMapper, and attaches the caller's listeners to
 * the two button views. hideOverlay only sets the panel to GONE and leaves texts and listeners in
 * place, so a later show reuses the same views. Both methods catch every exception and log it, a
 * NullPointerException as a warning and anything else as an error, so a failure never reaches the
 * caller.
 */
package app.dialog2

import touch.TouchInterceptor
import android.content.Context
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.phonemanager.ui.PhoneManagerClickListener2
import app.log.LogUtil
import dialog.BaseDialog

abstract class TwoButtonOverlay(
    context: Context,
    themeResId: Int
) : BaseDialog(context, themeResId) {

    companion object{
        const val DEFAULT_VALUE = 0
    }
    /**
     * One touch and one click listener per dialog, reattached to the panel itself on each show.
     */
    private val touchListener = TouchInterceptor(7)
    private val clickListener = PhoneManagerClickListener2(3)

    fun hideOverlay() {
        try{
            val parentLayout = findViewById<LinearLayoutCompat>(R.id.lobtwt_ll)
            // A missing panel is skipped quietly, so hiding is a no-op on layouts without it.
            if (parentLayout != null) {
                parentLayout.visibility = View.GONE
            }
        }catch (e: NullPointerException){
            LogUtil.w(e)
        }catch (e: Exception){
            LogUtil.e(e)
        }

    }

    fun showOverlayButtonTwo(
        mainTitle: Int,
        mainMessage: Int,
        negativeButtonText: Int,
        positiveButtonText: Int,
        onNegativeClickListener: View.OnClickListener,
        onPositiveClickListener: View.OnClickListener
    ) {
        try{
            val parentLayout = findViewById<LinearLayoutCompat>(R.id.lobtwt_ll)
            if (parentLayout != null) {
                parentLayout.visibility = View.VISIBLE
                parentLayout.setOnTouchListener(touchListener)
                parentLayout.setOnClickListener(clickListener)
            }

            SRMapper.instance.set(findViewById(R.id.lobtwt_tv_title), mainTitle)
            SRMapper.instance.set(findViewById(R.id.lobtwt_tv_message), mainMessage)
            SRMapper.instance.set(findViewById(R.id.lobtwt_tv_negative), negativeButtonText)
            SRMapper.instance.set(findViewById(R.id.lobtwt_tv_positive), positiveButtonText)

            // The button views are looked up again with nullable types, so a layout without a
            // button skips its listener instead of throwing.
            val buttonNegative: AutoSetText? = findViewById(R.id.lobtwt_tv_negative)
            buttonNegative?.setOnClickListener(onNegativeClickListener)

            val buttonPositive: AutoSetText? = findViewById(R.id.lobtwt_tv_positive)
            buttonPositive?.setOnClickListener(onPositiveClickListener)

        }catch (e: NullPointerException){
            LogUtil.w(e)
        }catch (e: Exception){
            LogUtil.e(e)
        }
    }
}
