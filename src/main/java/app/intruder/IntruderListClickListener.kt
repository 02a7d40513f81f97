package app.intruder

import android.content.Intent
import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm
import com.syvinor.applock.business.intruder.IntruderInfo
import com.syvinor.applock.business.intruder.IntruderListActivity
import com.syvinor.applock.business.intruder.IntruderSettingActivity
import java.io.File

/**
 * Clicks of the intruder list, by [kind]: 0 and 1 turn intruder photos on, 2 leaves selection
 * mode, 3 selects or clears every record, 4 asks to delete the selected records, 5 goes back, 6
 * enters selection mode, 7 opens the intruder settings.
 */
class IntruderListClickListener(private val activity: IntruderListActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> {
                IntruderPhotoManager.tryEnable(activity)
                activity.updatePhotoCtaState()
            }
            2 -> {
                clearSelection(activity)
                activity.setAppbarDefault()
            }
            3 -> {
                val all = IntruderListActivity.cache.size() == activity.intruders.size
                clearSelection(activity)
                if (!all) {
                    for (item in activity.intruders) {
                        val info = item as IntruderInfo
                        info.isChecked = true
                        IntruderListActivity.cache.put(info.attackedSeq, info)
                    }
                }
                activity.adapter?.notifyDataSetChanged()
                updateSelectionButtons(activity)
            }
            4 -> {
                if (IntruderListActivity.cache.size() == 0) return
                activity.showOverlayButtonTwo(
                    R.string.SBUA0179, R.string.SBUA0180, R.string.SBUA0015, R.string.SBUA0016,
                    { activity.hideOverlayButtonTwo() },
                    {
                        activity.hideOverlayButtonTwo()
                        deleteSelected(activity)
                    }
                )
            }
            5 -> activity.finish()
            6 -> {
                clearSelection(activity)
                activity.setAppbarReadyToDeleteMany()
                activity.adapter?.notifyDataSetChanged()
            }
            7 -> activity.startActivity(
                Intent(activity, IntruderSettingActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }

    companion object {
        private fun clearSelection(activity: IntruderListActivity) {
            IntruderListActivity.cache.clear()
            for (item in activity.intruders) (item as IntruderInfo).isChecked = false
        }

        /** The header check box shows whether everything is selected; delete needs a selection. */
        fun updateSelectionButtons(activity: IntruderListActivity) {
            val count = IntruderListActivity.cache.size()
            activity.rightFirstBtnIcon.setImageResource(
                if (count > 0 && count == activity.intruders.size) R.drawable.header_check_box_on
                else R.drawable.header_check_box_off
            )
            activity.rightSecondBtnIcon.setImageResource(if (count > 0) R.drawable.bin_blue_icon else R.drawable.bin_gray_icon)
            activity.rightSecondBtnLayout.isEnabled = count > 0
        }

        private fun deleteSelected(activity: IntruderListActivity) {
            val selected = (0 until IntruderListActivity.cache.size()).map {
                IntruderListActivity.cache.valueAt(it) as IntruderInfo
            }
            val realm = activity.defaultRealm
            try {
                realm.executeTransaction { r ->
                    for (info in selected) {
                        r.where(IntruderInfoRealm::class.java).equalTo("attackedSeq", info.attackedSeq)
                            .findAll().deleteAllFromRealm()
                    }
                }
            } finally {
                realm.close()
            }
            for (info in selected) info.intruderPhotoPath?.let { runCatching { File(it).delete() } }
            clearSelection(activity)
            activity.intruders.clear()
            activity.loadIntruders()
            activity.setAppbarDefault()
        }
    }
}
