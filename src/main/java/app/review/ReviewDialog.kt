/*
 * A translucent rating dialog. onCreate updates the review counters in AppPreference and connects
 * the close icon, five stars and OK button to PopupButtonClickListener with actions 0, 1 and 2. It
 * then starts a staggered pulse across the stars. All timed work goes through one main-thread
 * handler, and dismiss clears that handler.
 */
package app.review

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.AppCompatImageView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.view.AutoSetText
import tasks.DispatchRunnable

class ReviewDialog(@JvmField val context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    val handler = Handler(Looper.getMainLooper())
    val starViews = ArrayList<AppCompatImageView>()
    @JvmField var submitted = false

    fun animateStars() {
        if (starViews.isEmpty()) return

        // Clears callbacks from any earlier call, so calling this again restarts the pulses
        // instead of stacking them.
        handler.removeCallbacksAndMessages(null)

        // Reset visuals
        starViews.forEach {
            it.setImageResource(R.drawable.ic_rating_star_empty)
            it.scaleX = 1f
            it.scaleY = 1f
        }

        // Staggered pulse across the stars
        starViews.forEachIndexed { index, imageView ->
            handler.postDelayed(PulseAnimationRunnable(this, imageView), 150L * (index + 1))
        }

        // Schedule the follow-up once the pulses are done
        val totalDelay = 150L * starViews.size + 1400
        // With five stars, the pulses start at 150, 300, 450, 600 and 750 ms, and this follow-up
        // runs at 150*5+1400 = 2150 ms.
        handler.postDelayed(DispatchRunnable(this, 2), totalDelay)
    }

    /**
     * Clearing the handler and cancelling view animations here stops any pulse or follow-up from
     * touching the stars after the dialog closes.
     */
    override fun dismiss() {
        // Stop pending callbacks and running animations
        handler.removeCallbacksAndMessages(null)
        starViews.forEach { it.animate().cancel() }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Each time the dialog is created, reviewCount is reset, the shown count goes up by one,
        // and the time is saved in epoch seconds.
        AppPreference.reviewCount = 0
        AppPreference.reviewShownCount = AppPreference.reviewShownCount + 1
        AppPreference.reviewTimestamp = System.currentTimeMillis() / 1000

        setContentView(R.layout.dialog_review)

        submitted = false
        val closeIcon = findViewById<AppCompatImageView>(R.id.dr_iv_btn_close)
        closeIcon?.setOnClickListener(PopupButtonClickListener(this, 0))

        // === Star selection listeners ===

        starViews.clear()
        listOf(
            R.id.dr_star_1, R.id.dr_star_2, R.id.dr_star_3, R.id.dr_star_4, R.id.dr_star_5
        ).forEach {
            val star = findViewById<AppCompatImageView>(it)
            // A star id missing from the layout is skipped, so starViews can hold fewer than five
            // views, which shortens the follow-up delay.
            if (star != null) {
                star.setOnClickListener(PopupButtonClickListener(this, 1))
                starViews.add(star)
            }
        }


        animateStars()

        // === OK button listener ===
        val okButton = findViewById<AutoSetText>(R.id.dr_tv_ok)
        okButton?.setOnClickListener(PopupButtonClickListener(this, 2))

    }


    companion object {
        const val DEFAULT_RATING = 0
    }
}
