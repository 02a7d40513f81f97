/*
 * Handles the close and CTA buttons of a NudgeBottomSheet. Action 0 records a skip and dismisses
 * the sheet. Any other value records a CTA tap, opens the activity that NudgeIntents builds for
 * the nudge, then dismisses.
 */
package app.dialog

import android.view.View
import com.syvinor.applock.nudge.NudgeIntents
import com.syvinor.applock.nudge.NudgeItem
import com.syvinor.applock.nudge.NudgePolicy
import com.syvinor.applock.nudge.NudgeResponse

class NudgeButtonListener(
    val policy: NudgePolicy,
    val nudge: NudgeItem,
    val sheet: NudgeBottomSheet,
    val action: Int
) : View.OnClickListener {


    override fun onClick(v: View) {

        when (action) {

            0 -> {
                // Skip: record the response and close
                policy.handleResponse(nudge, NudgeResponse.SKIPPED)
                sheet.dismiss()
            }

            else -> {
                // Primary CTA: record the response and open the target screen
                policy.handleResponse(nudge, NudgeResponse.CTA_TAPPED)
                // requireContext throws if the sheet is no longer attached when the click arrives.
                val intent = NudgeIntents.intentFor(nudge, sheet.requireContext())
                sheet.startActivity(intent)
                sheet.dismiss()
            }
        }
    }
}
