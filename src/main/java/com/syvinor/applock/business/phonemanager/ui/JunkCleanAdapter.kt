/*
 * Binds a two-level expandable list of junk groups and their child items, read live from
 * JunkScanner.scanDataList on every count, id and bind call rather than from a copy. Each row
 * shows a name, a size with its unit, and a check box. Every row's click and check events go to
 * the two listeners passed to the constructor, which must work out from the view which row was
 * touched. Ids come from each item's key, and tapping a group never expands or collapses it
 * through this adapter.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import app.junk.JunkScanner
import app.junk.JunkScanState
import app.format.NumberFormatter as LocaleManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.phonemanager.JunkItem

class JunkCleanAdapter(
    private val context: Context,
    private val onClickListener: View.OnClickListener,
    private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener
) : AbstractExpandableItemAdapter<JunkCleanAdapter.GroupViewHolder, JunkCleanAdapter.ChildViewHolder>() {

    /**
     * Stable ids depend on each key staying unique and unchanged for the same item across list
     * updates.
     */
    init { setHasStableIds(true) }

    /**
     * Listeners are attached once when the holder is created, so the same two listener objects
     * serve every group this holder is rebound to.
     */
    inner class GroupViewHolder(itemView: View) :
        AbstractExpandableItemViewHolder(itemView) {

        val jclgv_constraint_layout: View
        val jclgv_ast_name: AutoSetText
        val jclgv_iv_expand: ImageView
        val jclgv_txt_size: AutoSetText
        val jclgv_accb_size: AppCompatCheckBox

        init {
            jclgv_constraint_layout = itemView.findViewById(R.id.jclgv_constraint_layout)
            jclgv_ast_name = itemView.findViewById(R.id.jclgv_ast_name)
            jclgv_iv_expand = itemView.findViewById(R.id.jclgv_iv_expand)
            jclgv_txt_size = itemView.findViewById(R.id.jclgv_txt_size)
            jclgv_accb_size = itemView.findViewById(R.id.jclgv_accb_size)
            // In group rows only the container takes clicks; child rows also send clicks on the
            // name text.
            jclgv_constraint_layout.setOnClickListener(onClickListener)
            jclgv_accb_size.setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    inner class ChildViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {
        val jcliv_constraint_layout: View
        val jclcv_ast_name: AutoSetText
        val jclcv_txt_size: AutoSetText
        val jclcv_accb_size: AppCompatCheckBox

        init {
            this.jcliv_constraint_layout = itemView.findViewById(R.id.jcliv_constraint_layout)
            this.jclcv_ast_name = itemView.findViewById(R.id.jclcv_ast_name)
            this.jclcv_txt_size = itemView.findViewById(R.id.jclcv_txt_size)
            this.jclcv_accb_size = itemView.findViewById(R.id.jclcv_accb_size)
            this.jcliv_constraint_layout.setOnClickListener(this@JunkCleanAdapter.onClickListener)
            this.jclcv_ast_name.setOnClickListener(this@JunkCleanAdapter.onClickListener)
            this.jclcv_accb_size.setOnCheckedChangeListener(this@JunkCleanAdapter.onCheckedChangeListener)
        }
    }

    override fun getGroupCount(): Int {
        // Counts are read live, so changing scanDataList without notifying the adapter leaves its
        // positions stale.
        return JunkScanner.scanDataList.size
    }

    override fun getChildCount(groupPosition: Int): Int {
        return JunkScanner.scanDataList[groupPosition].childScanDataList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return JunkScanner.scanDataList[groupPosition].key
    }

    /**
     * Unlike getGroupId, an out-of-range child index is caught here, its stack trace printed, and
     * 0 returned as the id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        try {
            return JunkScanner.scanDataList[groupPosition].childScanDataList[childPosition].key
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            return 0
        }

    }

    public override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val groupViewHolder = GroupViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.junk_clean_list_group_viewholder, parent, false
            )
        )
        return groupViewHolder
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val childViewHolder = ChildViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.junk_clean_list_item_viewholder, parent, false
            )
        )
        return childViewHolder
    }

    override fun onBindGroupViewHolder(holder: GroupViewHolder, groupPosition: Int, viewType: Int) {
        // The cast throws ClassCastException if a group entry is not a JunkItem.
        val item = JunkScanner.scanDataList[groupPosition] as JunkItem
        holder.jclgv_ast_name.setText(item.name)
        // Size text is the number from getFileSize, passed through withFormat with 2 as its second
        // argument, followed by the unit from getFileSizeUnitRes for the same size.
        holder.jclgv_txt_size.setText(LocaleManager.withFormat(JunkScanState.getFileSize(item.size), 2) +
            JunkScanState.getFileSizeUnitRes(item.size))
        // The listener is detached before isChecked is set, so restoring a recycled row's state
        // does not reach onCheckedChangeListener as if the user had toggled it; it is reattached
        // right after.
        holder.jclgv_accb_size.setOnCheckedChangeListener(null)
        holder.jclgv_accb_size.isChecked = item.isChecked
        holder.jclgv_accb_size.setOnCheckedChangeListener(this.onCheckedChangeListener)
        // The expand icon's selected state only mirrors item.isExpanded; this adapter never
        // changes that flag.
        holder.jclgv_iv_expand.isSelected = item.isExpanded
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        // Child rows are indexed without the bounds catch used in getChildId, and the same
        // JunkItem cast applies.
        val item = JunkScanner.scanDataList[groupPosition].childScanDataList[childPosition] as JunkItem
        holder.jclcv_ast_name.setText(item.name)
        holder.jclcv_txt_size.setText(LocaleManager.withFormat(JunkScanState.getFileSize(item.size), 2) +
            JunkScanState.getFileSizeUnitRes(item.size))
        holder.jclcv_accb_size.setOnCheckedChangeListener(null)
        holder.jclcv_accb_size.isChecked = item.isChecked
        holder.jclcv_accb_size.setOnCheckedChangeListener(this.onCheckedChangeListener)
    }

    override fun onCheckCanExpandOrCollapseGroup(
        holder: GroupViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean {
        // Returning false turns off the library's own tap-to-expand for every group, whatever the
        // touch position or direction.
        return false
    }

    companion object
}
