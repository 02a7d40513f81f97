/*
 * Full-screen translucent review request. Its close button just dismisses it, while the OK button
 * or any rating change records the time and opens the store listing once.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText

//  리뷰 요청
//
class ReviewDialog(_context: Context) : 
    Dialog(_context, android.R.style.Theme_Translucent_NoTitleBar) {
    
    /**
     * Set on the first store trip, so a rating change followed by an OK tap does not launch the
     * store twice.
     */
    private var movingToStore = false

    private fun movePlayStore() {
        if (false == movingToStore) {
            // Stored in seconds since the epoch.
            AppPreferences.reviewTimestamp = System.currentTimeMillis() / 1000L
            movingToStore = true
            DialogManager.movePlayStore()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Counted each time the dialog is created; DialogManager.openPopupOverlay tests
        // reviewCount % 500 == 7 to decide whether to show the overlay.
        AppPreferences.reviewCount = AppPreferences.reviewCount + 1

        setContentView(R.layout.dialog_review)

        movingToStore = false

        // 닫기 버튼
        findViewById<AppCompatImageView>(R.id.dr_iv_btn_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        findViewById<AppCompatRatingBar>(R.id.dr_ratingbar).onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Any rating value sends the user to the store; the rating itself is not kept.
                movePlayStore()
            }
        }

        findViewById<AutoSetText>(R.id.dr_tv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                movePlayStore()
            }
        })

    }

}
