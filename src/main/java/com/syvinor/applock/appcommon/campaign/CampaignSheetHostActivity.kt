/*
 * Hosts campaign sheets that are requested by intent. The companion builds intents tagged with a
 * feedback or an update extra, and onResume acts on whichever is present, checking feedback first.
 * Each extra is removed before acting, so a later resume does not reopen the sheet. The feedback
 * path hands off to FeedbackBanner and finishes at once. The update path syncs the update target
 * and shows UpdateCampaignSheet in its callback, leaving the activity open.
 */
package com.syvinor.applock.appcommon.campaign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.activity.BaseActivity
import app.campaign.UpdateTargetManager
import com.syvinor.applock.R
import com.syvinor.applock.business.feedback.FeedbackBanner

class CampaignSheetHostActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign_sheet_host)
    }

    override fun onResume() {
        super.onResume()
        when {
            intent.getBooleanExtra(EXTRA_SHOW_FEEDBACK_SHEET, false) -> {
                intent.removeExtra(EXTRA_SHOW_FEEDBACK_SHEET)
                FeedbackBanner.openFromBanner(this)
                finish()
            }

            intent.getBooleanExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET, false) -> {
                intent.removeExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET)
                // The sheet appears only once the sync calls back; show ignores a request while a
                // sheet with its tag is already present.
                UpdateTargetManager.syncUpdateTargetFromPlay(this) {
                    UpdateCampaignSheet.show(supportFragmentManager)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET =
            "extra_show_update_campaign_sheet"
        private const val EXTRA_SHOW_FEEDBACK_SHEET =
            "extra_show_feedback_sheet"

        fun intentForFeedback(context: Context): Intent =
            Intent(context, CampaignSheetHostActivity::class.java)
                .putExtra(EXTRA_SHOW_FEEDBACK_SHEET, true)

        fun intentForUpdate(context: Context): Intent =
            Intent(context, CampaignSheetHostActivity::class.java)
                .putExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET, true)
    }
}
