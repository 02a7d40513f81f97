/*
 * Keeps the fixed list of features the app can suggest and chooses from it. buildSuggestions
 * returns up to four shuffled features that favor the current feature's category.
 * pickRandomStorageSibling returns one random storage-related feature for the result card. Both
 * read the same list and choose at random, so repeated calls can differ.
 */
package app.cleanup.ui

import android.content.Context
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import com.syvinor.applock.business.suggestion.ManagerSuggestionHelper.Category
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity
import com.syvinor.applock.feature.duplicatefile.DuplicateFileFeature
import com.syvinor.applock.feature.bratelin.BrateLinFeature
import com.syvinor.applock.feature.lannonex.LannoNexFeature
import com.syvinor.applock.feature.usagestats.UsageStatsFeature
import com.syvinor.applock.feature.vault.VaultFeature
import app.settings.handlers.SettingLambdaFunction
import camera.hasAnyCamera

object FeatureCatalog {

    /**
     * Order here does not affect the picks, since both methods shuffle or choose at random. Only
     * the cleanup entry adds intent extras, through SettingLambdaFunction(14).
     */
    private val ALL: List<Feature> = listOf(
        Feature(R.string.SBUA0090, R.string.SBUA1262, R.drawable.ic_cleanup, Category.PHONE,
            CleanManagerActivity::class.java, intentExtras = { SettingLambdaFunction(14).invoke(it) }),
        Feature(R.string.SBUA1148, R.string.SBUA1263, R.drawable.ic_usage_stats, Category.PHONE,
            UsageStatsFeature::class.java),
        Feature(R.string.SBUA1157, R.string.SBUA1264, R.drawable.ic_unused_apps, Category.PHONE,
            LannoNexFeature::class.java),
        Feature(R.string.SBUA1202, R.string.SBUA1265, R.drawable.ic_file_vault, Category.PHONE,
            VaultFeature::class.java),
        Feature(R.string.SBUA1248, R.string.SBUA1266, R.drawable.ic_large_file_clean, Category.PHONE,
            LargeFileActivity::class.java),
        Feature(R.string.SBUA1483, R.string.SBUA1487, R.drawable.ic_dup_clean, Category.PHONE,
            DuplicateFileFeature::class.java),
        Feature(R.string.SBUA1618, R.string.SBUA1619, R.drawable.ic_compress, Category.PHONE,
            BrateLinFeature::class.java),
        Feature(R.string.SBUA1073, R.string.SBUA1072, R.drawable.ic_blood_pressure, Category.HEALTH,
            BloodPressureMeasureActivity::class.java),
        Feature(R.string.SBUA1078, R.string.SBUA1079, R.drawable.ic_document_viewer, Category.TOOL,
            DocumentBrowserActivity::class.java)
    )

    // The storage-related features; the cross-sell card on the result screen picks from this set.
    private val STORAGE_SIBLING_NAME_RES: Set<Int> = setOf(
        R.string.SBUA0090,
        R.string.SBUA1248,
        R.string.SBUA1483,
        R.string.SBUA1618
    )

    /**
     * Returns the shared list itself, in declaration order.
     */
    fun getAll(): List<Feature> = ALL

    /**
     * Example: for SBUA1248 the pool drops large file clean and the category is PHONE. Two of the
     * six remaining PHONE features are taken. The other two slots go to blood pressure and
     * document viewer, so a device with a camera gets four entries.
     */
    fun buildSuggestions(context: Context, currentFnameRes: Int, vararg alsoExcludeNameRes: Int): List<Feature> {
        // -1 means "no feature" and is not excluded
        val excluded = (listOf(currentFnameRes) + alsoExcludeNameRes.toList()).filter { it != -1 }.toSet()
        // This is null when the current feature is not listed, for example -1. Then no feature
        // matches it, sameCategory is empty, and all four slots come from other features.
        val currentCategory = ALL.firstOrNull { it.nameRes == currentFnameRes }?.category
        var pool: List<Feature> = ALL
        // Blood pressure measuring needs a camera
        if (!context.hasAnyCamera()) {
            // Without a camera, blood pressure is dropped. The SBUA1248 example then yields only
            // three entries.
            pool = pool.filter { it.targetActivity != BloodPressureMeasureActivity::class.java }
        }
        // Excluded features are removed before shuffling, so they never appear in either part.
        val shuffled = pool.filter { it.nameRes !in excluded }.shuffled()
        // Up to 2 from the current feature's category, the rest from other categories, 4 at most
        val sameCategory = shuffled.filter { it.category == currentCategory }.take(2)
        // There is no backfill from the same category. If few other-category features remain, the
        // result has fewer than four.
        val otherCategory = shuffled.filter { it.category != currentCategory }.take(4 - sameCategory.size)
        return sameCategory + otherCategory
    }

    /**
     * The list has four distinct storage features and at most one is excluded, so random() always
     * has at least three to choose from.
     */
    fun pickRandomStorageSibling(currentFnameRes: Int): Feature {
        return ALL
            .filter { it.nameRes in STORAGE_SIBLING_NAME_RES }
            .filter { it.nameRes != currentFnameRes }
            .random()
    }
}
