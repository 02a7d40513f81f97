/*
 * Shows the filter sheet's options as rows with a name and a check icon. Tapping a row reports its
 * type to the sheet's listener, then closes the sheet.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R

class LargeFileFilterAdapter(
    private val items: List<LargeFileFilterItem>,
    private val sheet: LargeFileFilterSheet
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_large_file_filter, parent, false)
        return LargeFileViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Names are resolved through the sheet fragment, so binding needs that fragment attached
        // to a context.
        holder.itemView.findViewById<TextView>(R.id.ilff_tv_name).text = sheet.getString(item.nameResId)
        val iv = holder.itemView.findViewById<ImageView>(R.id.ilff_iv_check)
        iv.setImageResource(if (item.isSelected) R.drawable.ic_lf_checked else R.drawable.ic_lf_unchecked)
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still gets the choice.
        holder.itemView.setOnClickListener {
            // With no listener set, the safe call skips the report and the tap only closes the
            // sheet.
            sheet.onTypeSelectedListener?.invoke(item.type)
            sheet.dismiss()
        }
    }

    override fun getItemCount(): Int = items.size
}
