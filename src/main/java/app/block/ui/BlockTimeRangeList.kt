/*
 * Rebuilds a container with one card per time range. Each row is an id plus start and end minutes
 * of the day. A card shows the range in 12-hour form, an optional recommended-schedule subtitle
 * and a shared hint. It shows a delete button only when deletion is allowed, and tapping the card
 * opens TimeRangeEditor for that range. Both the delete and edit paths end by calling onChanged,
 * so the caller can bind again with fresh rows.
 */
package app.block.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.applist.BlockRangeLimits
import app.applist.RecommendSchedule
import app.applist.ScheduleRanges
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockAnalytics
import app.callback.ActionCallback
import com.syvinor.applock.feature.docviewer.browser.PdfToolTask

object BlockTimeRangeList {

    fun bind(
        activity: Activity,
        container: LinearLayout,
        rows: List<Triple<String, Int, Int>>,
        surface: AppBlockAnalytics.ListSurface,
        onChanged: ActionCallback,
    ) {
        // Clearing first keeps repeated binds from stacking duplicate cards.
        container.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        val s = SRMapper.instance
        // The hint, AM/PM labels and delete permission are read once, because every card uses the
        // same values.
        val hint = s.getStringValue(activity, R.string.SBUA1994)
        val canDeleteRange = BlockRangeLimits.canDeleteRange()
        val am = s.getStringValue(activity, R.string.SBUA2012)
        val pm = s.getStringValue(activity, R.string.SBUA2013)
        rows.forEach { row ->
            val (rangeId, start, end) = row
            // With attachToRoot false, the card is attached only by the explicit addView at the
            // end of the loop.
            val card = inflater.inflate(R.layout.item_block_time_chip, container, false)
            val rangeText = ScheduleRanges.formatRange12h(start, end, am, pm)
            card.findViewById<AutoSetText>(R.id.ibtc_tv_range).text = rangeText
            val subtitle = card.findViewById<AutoSetText>(R.id.ibtc_tv_subtitle)
            // A null resource means no recommended subtitle applies, so the view is hidden rather
            // than left empty.
            val subRes = RecommendSchedule.recommendedRangeSubtitleRes(start, end)
            if (subRes != null) {
                subtitle.visibility = View.VISIBLE
                subtitle.text = s.getStringValue(activity, subRes)
            } else {
                subtitle.visibility = View.GONE
            }
            card.findViewById<AutoSetText>(R.id.ibtc_tv_hint).text = hint
            val deleteBtn = card.findViewById<AutoSetText>(R.id.ibtc_btn_delete)
            if (canDeleteRange) {
                deleteBtn.visibility = View.VISIBLE
                // The confirm dialog shows the formatted range text and passes the range id and
                // analytics surface to PdfToolTask.
                deleteBtn.setOnClickListener { ConfirmDialog.showTimeRangeDelete(activity, rangeText, PdfToolTask(rangeId, activity, surface) { onChanged() }) }
            } else {
                deleteBtn.visibility = View.GONE
                deleteBtn.setOnClickListener(null)
            }
            card.findViewById<View>(R.id.ibtc_root).setOnClickListener {
                // The editor is given this row's id and times, so saving from it updates this
                // range.
                TimeRangeEditor(activity, rangeId, start, end) { onChanged() }.show()
            }
            container.addView(card)
        }
    }
}
