package app.ui.chrome

import android.content.Intent
import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity

/**
 * The tools on the home screen's Smart Hub rail, in rail order.
 */
object RailItem {

    val entries: List<HubEntry> = listOf(
        HubEntry("document_viewer", R.drawable.ic_document_viewer, R.string.SBUA1078) { view -> open(view, DocumentBrowserActivity::class.java) },
        HubEntry("phone_clean", R.drawable.ic_cleanup, R.string.SBUA0096) { view -> open(view, CleanManagerActivity::class.java) },
        HubEntry("large_file", R.drawable.ic_large_file_clean, R.string.SBUA1428) { view -> open(view, LargeFileActivity::class.java) },
    )

    private fun open(view: View?, screen: Class<*>) {
        val context = view?.context ?: return
        context.startActivity(Intent(context, screen))
    }
}
