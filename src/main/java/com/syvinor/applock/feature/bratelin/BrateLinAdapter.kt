/*
 * Shows shrink candidates in a RecyclerView. Each row shows the file name, its size, the savings
 * expected at the maximum compression level, a checkbox and a thumbnail. Check changes and clicks
 * go through listener objects bound to this adapter and the item, and those listeners reach the
 * onToggle and onPreview callbacks. submit replaces the whole list and redraws every row.
 */
package com.syvinor.applock.feature.bratelin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syvinor.applock.R
import app.junk.model.PhoneManager as JunkScanState
import app.callback.ResultCallback
import app.format.NumberFormatter as LocaleManager
import app.settings.handlers.SettingCheckedListener
import app.bratelin.model.ShrinkCandidate

class BrateLinAdapter(
    @JvmField val onToggle: ResultCallback,
    @JvmField val onPreview: ResultCallback
) : RecyclerView.Adapter<BrateLinAdapter.CandidateViewHolder>() {

    private val items = mutableListOf<ShrinkCandidate>()

    /**
     * Copies the list, so later changes to the caller's list are not seen until submit is called
     * again.
     */
    fun submit(list: List<ShrinkCandidate>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_storage_shrink_candidate, parent, false)
        return CandidateViewHolder(view)
    }

    override fun onBindViewHolder(holder: CandidateViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class CandidateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val thumb: ImageView = view.findViewById(R.id.iss_item_thumb)
        private val nameView: TextView = view.findViewById(R.id.iss_item_name)
        private val sizeView: TextView = view.findViewById(R.id.iss_item_size)
        private val savingsView: TextView = view.findViewById(R.id.iss_item_savings)
        private val checkBox: CheckBox = view.findViewById(R.id.iss_item_check)

        fun bind(item: ShrinkCandidate) {
            nameView.text = item.file.name
            val sizeFormatStr = itemView.context.getString(R.string.SBUA1628)
            // The string resource's _value_ placeholder is swapped for the size, which has one
            // decimal and a unit picked from the byte count.
            sizeView.text = sizeFormatStr.replace("_value_", LocaleManager.withFormat(JunkScanState.getFileSize(item.sizeBytes), 1) + JunkScanState.getFileSizeUnitRes(item.sizeBytes))
            // Savings always use MAXIMUM here, whatever level is chosen elsewhere, so the row
            // shows the largest estimate.
            val savings = ShrinkSavingsEstimator.estimatedSavingsForItem(item, ShrinkCompressionLevel.MAXIMUM)
            val savingsStr = itemView.context.getString(R.string.SBUA1671)
            savingsView.text = savingsStr.replace("_value_", LocaleManager.withFormat(JunkScanState.getFileSize(savings), 1) + JunkScanState.getFileSizeUnitRes(savings))

            // The old listener is removed before isChecked is set; otherwise a recycled row would
            // report the previous item's toggle as a user change.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.selected
            checkBox.setOnCheckedChangeListener(SettingCheckedListener(this@BrateLinAdapter, item, 2))
            // The last argument picks the action, 0 for a tap on the row and 1 for a tap on the
            // thumbnail, so the two taps can be handled apart.
            itemView.setOnClickListener(SelectionClickListener(this@BrateLinAdapter, item, 0))
            
            thumb.isClickable = true
            thumb.setOnClickListener(SelectionClickListener(this@BrateLinAdapter, item, 1))
            // Glide loads the file straight into the thumbnail, cropped to fill it; since it is
            // tied to the view, a recycled row drops the previous load.
            Glide.with(thumb)
                .load(item.file)
                .centerCrop()
                .into(thumb)
        }
    }
}
