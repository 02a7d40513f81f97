package com.syvinor.applock.nudge

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Finds the not-yet-locked apps of the nudge's category off the main thread, loads the first three
 * icons and names, then hands them to [NudgeDialogUpdater] on the main thread.
 */
internal class IconLoader(
    private val dialog: NudgeDialog,
    private val policy: NudgePolicy,
    private val nudge: NudgeItem.AppInstalled,
    private val countView: TextView,
    private val namesView: TextView,
    private val moreView: TextView,
    private val iconSlots: List<View>,
) : Runnable {
    override fun run() {
        val packages = runCatching {
            policy.getPackagesForCategory(nudge.category).filterNot { policy.isAlreadyLocked(it) }
        }.getOrDefault(emptyList())
        dialog.suggestedPackages = packages
        val pm = dialog.context.packageManager
        val items = ArrayList<IconEntry>()
        for (pkg in packages.take(iconSlots.size)) {
            val entry = runCatching {
                val info = pm.getApplicationInfo(pkg, 0)
                IconEntry(pm.getApplicationIcon(info), pm.getApplicationLabel(info).toString())
            }.getOrNull() ?: continue
            items.add(entry)
        }
        Handler(Looper.getMainLooper()).post(
            NudgeDialogUpdater(
                dialog, packages.size, countView, nudge, namesView, items, moreView,
                iconSlots.filterIsInstance<ImageView>()
            )
        )
    }
}
