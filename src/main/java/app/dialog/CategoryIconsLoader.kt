package app.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.applock.nudge.AppCategory
import com.syvinor.applock.nudge.NudgeItem
import com.syvinor.applock.nudge.NudgePolicy

/**
 * Finds the not-yet-locked apps of [category] off the main thread, loads the first icons and
 * names, then hands them to [CategoryIconsUpdater] on the main thread.
 */
class CategoryIconsLoader(
    private val context: Context,
    private val policy: NudgePolicy,
    private val category: AppCategory,
    private val dialog: NudgeModalDialog,
    private val nudge: NudgeItem.AppInstalled,
    private val countLabel: TextView,
    private val subtitle: TextView,
    private val extraCount: TextView,
    private val icons: List<ImageView>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val packages = runCatching {
            policy.getPackagesForCategory(category).filterNot { policy.isAlreadyLocked(it) }
        }.getOrDefault(emptyList())
        dialog.iconList = packages
        val pm = context.packageManager
        val loaded = ArrayList<IconEntry>()
        for (pkg in packages.take(icons.size)) {
            val entry = runCatching {
                val info = pm.getApplicationInfo(pkg, 0)
                IconEntry(pm.getApplicationIcon(info), pm.getApplicationLabel(info).toString())
            }.getOrNull() ?: continue
            loaded.add(entry)
        }
        Handler(Looper.getMainLooper()).post(
            CategoryIconsUpdater(dialog, packages.size, countLabel, category, context, subtitle, loaded, extraCount, icons)
        )
    }
}
