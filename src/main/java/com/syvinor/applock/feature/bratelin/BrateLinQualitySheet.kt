/*
 * Shows a bottom sheet where the user picks one of four compression levels for the selected
 * candidates and sees the original size, the predicted size and the savings for each level before
 * starting a job. Every figure reads "…" until a coroutine probes each level's compressed size on
 * the IO dispatcher. Levels the probe returns null for fall back to estimator figures, wrapped in
 * string resources with a _value_ placeholder. The slider and each level's three views all write
 * the shared selectedLevel and redraw through updateUi. The compress button stays disabled until
 * the probe lands, and tapping it stores the level before running the callback.
 */
package com.syvinor.applock.feature.bratelin

import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bratelin.model.ShrinkCandidate
import app.ui.chrome.SmartHubBaseActivity
import insets.BottomInsetBinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.Slider
import com.syvinor.applock.R
import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.content.ContextCompat as ColorCompat

/** Predicted savings by compression level before starting a job. */
object BrateLinQualitySheet {

    /**
     * Returns without building a dialog when there are no items or their sizes sum to zero or
     * less. Otherwise onStartCompress runs only from the compress button.
     */
    fun show(
        activity: SmartHubBaseActivity,
        items: List<ShrinkCandidate>,
        onStartCompress: () -> Unit,
    ) {
        val totalBytes = items.sumOf { it.sizeBytes }
        if (items.isEmpty() || totalBytes <= 0L) {
            Log.w("BrateLinQuality", "quality sheet skipped: empty selection or zero size")
            return
        }

        // The dialog and the inflater share one style, so the inflated layout resolves its theme
        // attributes the same way the sheet does.
        val dialog = BottomSheetDialog(activity, R.style.WidgetBottomSheetDialogTheme)
        val themed = ContextThemeWrapper(activity, R.style.WidgetBottomSheetDialogTheme)
        val view = LayoutInflater.from(themed)
            .inflate(R.layout.bottom_sheet_storage_shrink_quality, null)
        dialog.setContentView(view)
        BottomInsetBinder.bindBottomInset(view.findViewById(R.id.ssqs_root))

        val tvOriginal = view.findViewById<TextView>(R.id.ssqs_tv_original)
        val tvCompressed = view.findViewById<TextView>(R.id.ssqs_tv_compressed)
        val slider = view.findViewById<Slider>(R.id.ssqs_slider)
        val btnCompress = view.findViewById<View>(R.id.ssqs_btn_compress)
        val pillLow = view.findViewById<TextView>(R.id.ssqs_pill_low)
        val pillMedium = view.findViewById<TextView>(R.id.ssqs_pill_medium)
        val pillHigh = view.findViewById<TextView>(R.id.ssqs_pill_high)
        val pillMaximum = view.findViewById<TextView>(R.id.ssqs_pill_maximum)
        val saveLow = view.findViewById<TextView>(R.id.ssqs_tv_save_low)
        val saveMedium = view.findViewById<TextView>(R.id.ssqs_tv_save_medium)
        val saveHigh = view.findViewById<TextView>(R.id.ssqs_tv_save_high)
        val saveMaximum = view.findViewById<TextView>(R.id.ssqs_tv_save_maximum)
        val pctLow = view.findViewById<TextView>(R.id.ssqs_tv_pct_low)
        val pctMedium = view.findViewById<TextView>(R.id.ssqs_tv_pct_medium)
        val pctHigh = view.findViewById<TextView>(R.id.ssqs_tv_pct_high)
        val pctMaximum = view.findViewById<TextView>(R.id.ssqs_tv_pct_maximum)

        val accent = ColorCompat.getColor(activity, R.color.storage_shrink_accent)
        // Fixed ARGB colours for unselected text; only the accent comes from resources.
        val textPrimary = 0xFF1A1A1A.toInt()
        val textMuted = 0xFF666666.toInt()
        // Captured and mutated by the slider, the clicks and the probe callback. It is written
        // back to prefs only when compress is tapped.
        var selectedLevel = BrateLinPrefs.compressionLevel
        // Stays null until the probe finishes. Afterwards it holds only the levels whose probe
        // returned non-null, so a missing key means "use the estimator".
        var probedAfterByLevel: Map<ShrinkCompressionLevel, Long>? = null
        var probeReady = false

        // Truncates to a whole percent. For example, total 10,000,000 and after 6,510,000 gives
        // 3,490,000 / 10,000,000 × 100 = 34.9, which is shown as 34. An "after" larger than the
        // total clamps to 0%.
        fun percentText(level: ShrinkCompressionLevel): String {
            if (!probeReady) return "…"
            val pct =
                if (totalBytes > 0) {
                    val after =
                        probedAfterByLevel?.get(level)
                            ?: ShrinkSavingsEstimator.compressedBytes(
                                totalBytes,
                                ShrinkSavingsEstimator.savingsBytes(items, level),
                            )
                    ((totalBytes - after).coerceAtLeast(0L).toDouble() / totalBytes.toDouble() * 100.0)
                        .toInt()
                } else {
                    0
                }
            // Probed levels show the bare percent; estimated ones go through SBUA1673 with _value_
            // replaced.
            return if (probedAfterByLevel?.containsKey(level) == true) {
                "$pct%"
            } else {
                activity.getString(R.string.SBUA1673).replace("_value_", "$pct")
            }
        }

        fun savingsText(level: ShrinkCompressionLevel): String {
            if (!probeReady) return "…"
            val after =
                probedAfterByLevel?.get(level)
                    ?: ShrinkSavingsEstimator.compressedBytes(
                        totalBytes,
                        ShrinkSavingsEstimator.savingsBytes(items, level),
                    )
            // Clamped so a level that would grow the files reports zero savings, never a negative
            // size.
            val saved = (totalBytes - after).coerceAtLeast(0L)
            val formatted = DuplicateFileUtil.formatSize(saved)
            // Same rule as percentText: the plain value for probed levels and the SBUA1668 wrapper
            // for estimates.
            return if (probedAfterByLevel?.containsKey(level) == true) {
                formatted
            } else {
                activity.getString(R.string.SBUA1668).replace("_value_", formatted)
            }
        }

        // Redraws every label and all four pills from the shared state. It is called from the
        // slider, the level clicks, the initial post and the probe completion.
        fun updateUi(level: ShrinkCompressionLevel) {
            tvOriginal.text = DuplicateFileUtil.formatSize(totalBytes)
            tvCompressed.text =
                if (!probeReady) {
                    // Before the probe finishes, this label shows a fixed string resource in place
                    // of a size.
                    activity.getString(R.string.SBUA1667)
                } else {
                    val after =
                        probedAfterByLevel?.get(level)
                            ?: ShrinkSavingsEstimator.compressedBytes(
                                totalBytes,
                                ShrinkSavingsEstimator.savingsBytes(items, level),
                            )
                    val formatted = DuplicateFileUtil.formatSize(after)
                    if (probedAfterByLevel?.containsKey(level) == true) {
                        formatted
                    } else {
                        activity.getString(R.string.SBUA1668).replace("_value_", formatted)
                    }
                }

            saveLow.text = savingsText(ShrinkCompressionLevel.LOW)
            saveMedium.text = savingsText(ShrinkCompressionLevel.MEDIUM)
            saveHigh.text = savingsText(ShrinkCompressionLevel.HIGH)
            saveMaximum.text = savingsText(ShrinkCompressionLevel.MAXIMUM)

            pctLow.text = percentText(ShrinkCompressionLevel.LOW)
            pctMedium.text = percentText(ShrinkCompressionLevel.MEDIUM)
            pctHigh.text = percentText(ShrinkCompressionLevel.HIGH)
            pctMaximum.text = percentText(ShrinkCompressionLevel.MAXIMUM)

            // A selected level paints its pill, savings and percent in the accent colour.
            // Unselected ones use muted, primary and grey respectively.
            fun stylePill(
                pill: TextView,
                save: TextView,
                pct: TextView,
                pillLevel: ShrinkCompressionLevel,
            ) {
                val selected = pillLevel == level
                pill.setBackgroundResource(
                    if (selected) R.drawable.bg_ss_quality_pill_selected else R.drawable.bg_ss_quality_pill,
                )
                pill.setTextColor(if (selected) accent else textMuted)
                save.setTextColor(if (selected) accent else textPrimary)
                pct.setTextColor(if (selected) accent else android.graphics.Color.GRAY)
            }

            stylePill(pillLow, saveLow, pctLow, ShrinkCompressionLevel.LOW)
            stylePill(pillMedium, saveMedium, pctMedium, ShrinkCompressionLevel.MEDIUM)
            stylePill(pillHigh, saveHigh, pctHigh, ShrinkCompressionLevel.HIGH)
            stylePill(pillMaximum, saveMaximum, pctMaximum, ShrinkCompressionLevel.MAXIMUM)
        }

        // The button is enabled only once the probe coroutine sets probeReady, so a job can't
        // start while the figures are still placeholders.
        btnCompress.isEnabled = false
        btnCompress.alpha = 0.55f

        // The fromUser guard skips the programmatic value changes made below, which call updateUi
        // themselves.
        slider.addOnChangeListener { _, value, fromUser ->
            if (!fromUser) return@addOnChangeListener
            // The slider's float value is truncated to an integer index before being mapped to a
            // level.
            selectedLevel = ShrinkCompressionLevel.forIndex(value.toInt())
            updateUi(selectedLevel)
        }

        // Because the vararg comes first, level must be passed by name, as in the calls below.
        fun bindLevelChoice(vararg views: View, level: ShrinkCompressionLevel) {
            val click =
                View.OnClickListener {
                    selectedLevel = level
                    // This assignment moves the slider without re-entering its listener, because
                    // fromUser is false.
                    slider.value = level.index.toFloat()
                    updateUi(level)
                }
            views.forEach { v ->
                v.isClickable = true
                v.isFocusable = true
                v.setOnClickListener(click)
            }
        }

        bindLevelChoice(pillLow, saveLow, pctLow, level = ShrinkCompressionLevel.LOW)
        bindLevelChoice(pillMedium, saveMedium, pctMedium, level = ShrinkCompressionLevel.MEDIUM)
        bindLevelChoice(pillHigh, saveHigh, pctHigh, level = ShrinkCompressionLevel.HIGH)
        bindLevelChoice(
            pillMaximum,
            saveMaximum,
            pctMaximum,
            level = ShrinkCompressionLevel.MAXIMUM,
        )

        btnCompress.setOnClickListener {
            // The preference is saved before the callback, so code started by onStartCompress
            // reads the newly chosen level.
            dialog.dismiss()
            BrateLinPrefs.compressionLevel = selectedLevel
            onStartCompress()
        }

        // Deferred to the slider's message queue. The initial level is then applied after setup,
        // and the placeholders are drawn once.
        slider.post {
            slider.value = selectedLevel.index.toFloat()
            updateUi(selectedLevel)
        }

        // Tied to the activity's lifecycle, so the probe is cancelled if the activity is
        // destroyed. Every level is probed using the cache directory.
        activity.lifecycleScope.launch {
            val probed =
                withContext(Dispatchers.IO) {
                    ShrinkCompressionLevel.entries.associateWith { level ->
                        ShrinkSavingsEstimator.probeCompressedBytes(
                            items,
                            level,
                            activity.cacheDir,
                        )
                    }
                }
            // If the sheet was dismissed while probing, the results are discarded and no views are
            // touched.
            if (!dialog.isShowing) return@launch
            // Null probe results are dropped, so those levels keep using estimator values.
            probedAfterByLevel = probed.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
            probeReady = true
            btnCompress.isEnabled = true
            btnCompress.alpha = 1f
            updateUi(selectedLevel)
        }

        // Forces the sheet fully expanded on show, so every level row is visible without dragging.
        dialog.setOnShowListener {
            dialog.findViewById<View>(
                com.syvinor.applock.R.id.design_bottom_sheet,
            )?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        // A failure to show is logged and swallowed. The probe coroutine still runs, but the
        // isShowing check stops it from updating views.
        try {
            dialog.show()
        } catch (e: Exception) {
            Log.e("BrateLinQuality", "quality sheet show failed", e)
        }
    }
}
