package app.intruder

import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm
import com.syvinor.applock.business.intruder.IntruderOneActivity
import java.io.File

/**
 * Clicks of the intruder detail screen, by [kind]: 0 deletes the record and its photo, 1 cancels
 * the delete prompt, 2 goes back, 3 shows the delete prompt, 4 saves the photo to the gallery.
 */
class IntruderOneClickListener(private val activity: IntruderOneActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val seq = activity.intruderInfo.attackedSeq
                val realm = activity.defaultRealm
                try {
                    realm.executeTransaction { r ->
                        r.where(IntruderInfoRealm::class.java).equalTo("attackedSeq", seq).findAll().deleteAllFromRealm()
                    }
                } finally {
                    realm.close()
                }
                activity.intruderInfo.intruderPhotoPath?.let { runCatching { File(it).delete() } }
                activity.deleteConfirmLayout.visibility = View.GONE
                activity.finish()
            }
            1 -> {
                activity.hideOverlayButtonTwo()
                activity.rightBtnIcon.setImageResource(R.drawable.bin_gray_icon)
            }
            2 -> activity.finish()
            3 -> activity.setBtnDeleteClickEvent()
            4 -> activity.savePhotoToGallery()
        }
    }
}
