/*
 * Shows the saved block time ranges and lets the user add a new one. onCreate wires the title bar
 * and both add buttons, seeds a recommended schedule through RecommendSchedule, then calls
 * refreshRanges. refreshRanges reads the rows from BlockScheduleRepository, updates the "count /
 * max" label and the empty notice, and hands the rows to BlockTimeRangeList.bind. List edits
 * (onChanged), editor saves (onSaved) and onResume all call refreshRanges again. The screen
 * therefore redraws from the repository rather than keeping its own copy of the ranges.
 */
package com.syvinor.applock.business.appblock.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.activity.OverlayLockActivity
import app.applist.BlockAnalytics
import app.applist.BlockRangeLimits
import app.applist.BlockScheduleRepository
import app.applist.MembershipTimeRangeSync
import app.applist.RecommendSchedule
import app.block.ui.TimeRangeEditor
import app.block.ui.BlockTimeRangeList
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockAnalytics.ListSurface

/**
 * Màn quản lý lịch khóa.
 */
class AppBlockTimeRangesSettingActivity : OverlayLockActivity() {

    private lateinit var countView: AutoSetText
    private lateinit var emptyView: AutoSetText
    private lateinit var rangesContainer: LinearLayout
    private lateinit var addRangeBtn: AutoSetText

    companion object {
        /**
         * Only builds the explicit intent; the caller decides how and when to start it.
         */
        fun intent(context: Context) = Intent(context, AppBlockTimeRangesSettingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_block_time_ranges_setting)
        val title = findViewById<AutoSetText>(R.id.ahri_tv_title)
        SRMapper.instance.set(title, R.string.SBUA2049)
        title.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        findViewById<ImageView>(R.id.ahri_iv_left_btn).setImageResource(R.drawable.appbar_back_gray)
        findViewById<View>(R.id.ahri_ll_left_btn).setOnClickListener { finish() }
        countView = findViewById(R.id.abtrs_tv_count)
        emptyView = findViewById(R.id.abtrs_tv_schedule_empty)
        rangesContainer = findViewById(R.id.abtrs_ll_ranges)
        addRangeBtn = findViewById(R.id.abtrs_btn_add_range_full)
        SRMapper.instance.set(findViewById<View>(R.id.abtrs_tv_schedule_title), R.string.SBUA1915)
        // The header button and the full-width button open the same dialog, so the limit checks
        // live in one place.
        findViewById<View>(R.id.abtrs_btn_add_range).setOnClickListener { showAddRangeDialog() }
        addRangeBtn.setOnClickListener { showAddRangeDialog() }
        // Runs before the first refresh so a seeded recommended schedule appears in the initial
        // list.
        RecommendSchedule.ensureRecommendedSchedule()
        refreshRanges()
    }

    override fun onResume() {
        super.onResume()
        // Reconciles before refreshing so the list and count reflect whatever the sync changed;
        // since onResume follows onCreate, the first showing refreshes twice.
        MembershipTimeRangeSync.reconcileIfNeeded()
        refreshRanges()
    }

    private fun refreshRanges() {
        val rows = BlockScheduleRepository.getTimeRangeRows()
        // Example: 3 rows with a limit of 5 turns the _value_ placeholder into "3 / 5".
        val countText = getString(R.string.SBUA2051)
            .replace("_value_", "${rows.size} / ${BlockRangeLimits.maxRanges()}")
        countView.setText(countText)
        emptyView.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        // The empty text is only set when it will be visible; otherwise the view is gone and its
        // text doesn't matter.
        if (rows.isEmpty()) {
            SRMapper.instance.set(emptyView, R.string.SBUA1917)
        }
        // onChanged re-enters refreshRanges, so an edit or deletion made inside the list rebuilds
        // the whole list and the count.
        BlockTimeRangeList.bind(
            activity = this,
            container = rangesContainer,
            rows = rows,
            surface = ListSurface.MAIN,
            onChanged = { refreshRanges() },
        )
    }

    private fun showAddRangeDialog() {
        // First gate: tryOpenAddRange can refuse opening on its own, and in that case nothing else
        // runs.
        if (!BlockRangeLimits.tryOpenAddRange(this)) return
        val start = RecommendSchedule.DEFAULT_EDITOR_START
        val end = RecommendSchedule.DEFAULT_EDITOR_END
        // Second gate re-reads the row count from the repository rather than using the last
        // refresh; a refused add is reported via notifyAddRangeBlocked and is not logged to
        // analytics.
        if (!BlockRangeLimits.canAddRange(BlockScheduleRepository.getTimeRangeRows().size)) {
            BlockRangeLimits.notifyAddRangeBlocked(this)
            return
        }
        BlockAnalytics.mainTimeAdd()
        // The editor starts from the recommended default times with no title, and a save refreshes
        // the list.
        TimeRangeEditor(
            context = this,
            title = null,
            startTime = start,
            endTime = end,
            onSaved = { refreshRanges() },
        ).show()
    }
}
