package app.ui.chrome

import app.ui.textsizing.ActionDispatcher
import com.syvinor.applock.R

/**
 * The Smart Hub rail's tools, in rail order. Each entry opens its screen through the shared
 * [ActionDispatcher], so the rail and the other hub entry points start screens the same way.
 */
object SmartHubRail {
    val entries: List<HubEntry> = listOf(
        HubEntry("junk_clean", R.drawable.ic_cleanup, R.string.SBUA0090) { ActionDispatcher(1).invoke(it) },
        HubEntry("large_file", R.drawable.ic_large_file_clean, R.string.SBUA1248) { ActionDispatcher(2).invoke(it) },
        HubEntry("duplicate_file", R.drawable.ic_dup_clean, R.string.SBUA1483) { ActionDispatcher(3).invoke(it) },
        HubEntry("storage_shrink", R.drawable.ic_compress, R.string.SBUA1618) { ActionDispatcher(4).invoke(it) },
        HubEntry("usage_stats", R.drawable.ic_usage_stats, R.string.SBUA1148) { ActionDispatcher(5).invoke(it) },
        HubEntry("unused_apps", R.drawable.ic_unused_apps, R.string.SBUA1157) { ActionDispatcher(6).invoke(it) },
        HubEntry("vault", R.drawable.ic_file_vault, R.string.SBUA1202) { ActionDispatcher(7).invoke(it) },
        HubEntry("doc_viewer", R.drawable.ic_document_viewer, R.string.SBUA1078) { ActionDispatcher(10).invoke(it) },
    )
}
