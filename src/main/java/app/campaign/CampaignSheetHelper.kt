package app.campaign

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Screens opened from a lock-screen campaign banner: shows the campaign's highlight sheet once on
 * entry, and on leaving returns to the main screen when the banner started a new task.
 */
object CampaignSheetHelper {
    private const val EXTRA_CAMPAIGN_ID = "extra_campaign_id"
    private const val EXTRA_SHEET_ENABLED = "extra_campaign_sheet_enabled"
    private const val EXTRA_SHEET_ID = "extra_campaign_sheet_id"
    private const val EXTRA_ENTRY_SOURCE = "entry_source"
    private const val SOURCE_BANNER = "lockscreen_banner"

    fun handleActivityEntry(activity: FragmentActivity) {
        val intent = activity.intent ?: return
        val sheetId = intent.getStringExtra(EXTRA_SHEET_ID)
        if (!intent.getBooleanExtra(EXTRA_SHEET_ENABLED, false) || sheetId.isNullOrBlank()) return
        // Removed first so a recreated screen does not show the sheet again.
        intent.removeExtra(EXTRA_SHEET_ID)
        if (CampaignSheetRegistry.resolve(sheetId) == null) return
        FeatureHighlightSheet.show(activity.supportFragmentManager, sheetId, intent.getStringExtra(EXTRA_CAMPAIGN_ID) ?: "")
    }

    fun finishFromCampaignEntry(activity: FragmentActivity) {
        if (activity.intent?.getStringExtra(EXTRA_ENTRY_SOURCE) == SOURCE_BANNER && activity.isTaskRoot) {
            activity.startActivity(
                Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
        activity.finish()
    }
}
