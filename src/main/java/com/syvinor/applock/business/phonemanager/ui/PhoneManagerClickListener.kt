/*
 * Handles taps on rows of the expandable junk list. A tap on a group row toggles its expansion and
 * records that state in the shared JunkScanner.scanDataList. A tap on a child row flips that
 * child's check flag and updates the group flag and size in the same way as the checkbox listener.
 * It then redraws both rows, recomputes JunkScanner.fileSize from all group sizes and asks the
 * fragment to refresh its total.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.junk.JunkScanner
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syvinor.applock.R

class PhoneManagerClickListener(val fragment: JunkListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val TAG = JunkListFragment.TAG

        val vh = RecyclerViewAdapterUtils.getViewHolder(view)
        if (vh == null) return

        val flatPos = vh.adapterPosition
        // When the holder has no adapter position, the row cannot be mapped to data, so the click
        // is dropped.
        if (flatPos == RecyclerView.NO_POSITION) {
            Log.w(TAG, "onClick: NO_POSITION, viewId=${view.id}")
            return
        }

        when (view.id) {
            R.id.jclgv_constraint_layout -> {
                // toggle group expand
                val expMan = fragment.recyclerViewExpandableItemManager
                val expandablePos = expMan.getExpandablePosition(flatPos)
                val group = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePos)
                val childPos = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePos)
                // A child index of -1 marks a group row. Expansion is toggled only in that case.
                if (childPos == -1) {
                    // The isExpanded flag in the data is set in step with each collapse or expand
                    // call, so the data and the item manager agree.
                    if (expMan.isGroupExpanded(group)) {
                        JunkScanner.scanDataList[group].isExpanded = false
                        expMan.collapseGroup(group)
                    } else {
                        JunkScanner.scanDataList[group].isExpanded = true
                        expMan.expandGroup(group)
                    }
                }
            }

            R.id.jcliv_constraint_layout, R.id.jclcv_ast_name -> {
                // child row: toggle checkbox
                val expMan = fragment.recyclerViewExpandableItemManager
                val expandablePos = expMan.getExpandablePosition(flatPos)
                val group = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePos)
                val childPos = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePos)

                // Negative indices and indices past the child list are rejected. A missing group
                // counts as having 0 children.
                if (childPos < 0 || childPos >= (JunkScanner.scanDataList.getOrNull(group)?.childScanDataList?.size ?: 0)) {
                    Log.e(TAG, "onClick CHILD: invalid childPosition=$childPos group=$group")
                    return
                }

                // The old state is kept because the branch below depends on it: when checked was
                // true, the child has just been unchecked.
                val checked = JunkScanner.scanDataList[group].childScanDataList[childPos].isChecked
                JunkScanner.scanDataList[group].childScanDataList[childPos].isChecked = !checked

                if (checked) {
                    JunkScanner.scanDataList[group].isChecked = false
                    // Unchecking a child clears the group flag and removes that child's size, for
                    // example a group of 40 with a child of 10 drops to 30.
                    JunkScanner.scanDataList[group].size -= JunkScanner.scanDataList[group].childScanDataList[childPos].size
                } else {
                    // The group is marked checked again only when every one of its children is
                    // checked.
                    if (JunkScanner.scanDataList[group].childScanDataList.all { it.isChecked }) {
                        JunkScanner.scanDataList[group].isChecked = true
                    }
                    JunkScanner.scanDataList[group].size += JunkScanner.scanDataList[group].childScanDataList[childPos].size
                }

                // Both rows are redrawn: the group row for its flag and size, and the child row
                // for its flipped checkbox.
                expMan.notifyGroupItemChanged(group)
                expMan.notifyChildItemChanged(group, childPos)
                // The total is rebuilt from all group sizes, not adjusted by a difference.
                JunkScanner.fileSize.value = JunkScanner.scanDataList.sumOf { it.size }
                fragment.updateTotalSize()
            }
        }
    }
}
