/*
 * Reacts to check changes on group and child checkboxes in an expandable junk list by mapping the
 * toggled button back to its row, then updating the shared JunkScanner.scanDataList. A group
 * checkbox sets every child to its own state and recomputes the group size from scratch. A child
 * checkbox adjusts the group's flag and size by that one child. Both paths then recompute
 * JunkScanner.fileSize from all group sizes and ask the fragment to refresh its total.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.util.Log
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.junk.JunkScanner
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syvinor.applock.R

class PhoneManagerCheckedListener(val fragment: JunkListFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        val TAG = JunkListFragment.TAG

        // Finds the row that holds the button; a null result means the button is not inside a
        // bound row, so there is nothing to update.
        val vh = RecyclerViewAdapterUtils.getViewHolder(compoundButton)
        if (vh == null) return

        val flatPos = vh.adapterPosition
        // NO_POSITION means the holder has no current adapter position, so indexing the data with
        // it would be meaningless.
        if (flatPos == RecyclerView.NO_POSITION) {
            Log.w(TAG, "onChecked: NO_POSITION id=${compoundButton.id}")
            return
        }

        if (compoundButton.id == R.id.jclgv_accb_size) {
            // Group-level checkbox
            val expMan = fragment.recyclerViewExpandableItemManager
            // Converts the flat adapter position into the packed group/child form so the group
            // index can be pulled out.
            val expandablePos = expMan.getExpandablePosition(flatPos)
            val group = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePos)

            JunkScanner.scanDataList[group].isChecked = isChecked
            for (i in JunkScanner.scanDataList[group].childScanDataList.indices) {
                JunkScanner.scanDataList[group].childScanDataList[i].isChecked = isChecked
                // Each child row is redrawn so its checkbox shows the new state.
                expMan.notifyChildItemChanged(group, i)
            }
            // A group's size holds the bytes of its checked children: for children of 10 and 30,
            // checking gives 40 and unchecking gives 0.
            JunkScanner.scanDataList[group].size =
                if (!isChecked) 0L else JunkScanner.scanDataList[group].childScanDataList.sumOf { it.size }

            // The total is the sum of group sizes, so it stays correct only while every group size
            // tracks its checked children.
            JunkScanner.fileSize.value = JunkScanner.scanDataList.sumOf { it.size }
            fragment.updateTotalSize()

        } else if (compoundButton.id == R.id.jclcv_accb_size) {
            // Child-level checkbox
            val expMan = fragment.recyclerViewExpandableItemManager
            val expandablePos = expMan.getExpandablePosition(flatPos)
            val group = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePos)
            val childPos = RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePos)

            // A negative child index means the position is a group row, and getOrNull maps a
            // missing group to size 0, so both are rejected before indexing.
            if (childPos < 0 || childPos >= (JunkScanner.scanDataList.getOrNull(group)?.childScanDataList?.size ?: 0)) {
                Log.e(TAG, "onChecked CHILD: invalid childPosition=$childPos group=$group")
                return
            }

            JunkScanner.scanDataList[group].childScanDataList[childPos].isChecked = isChecked

            // Unchecking any child clears the group flag and subtracts that child's size, for
            // example 40 - 10 = 30.
            if (!isChecked) {
                JunkScanner.scanDataList[group].isChecked = false
                JunkScanner.scanDataList[group].size -= JunkScanner.scanDataList[group].childScanDataList[childPos].size
            } else {
                // The group flag is set again only when every child is checked.
                if (JunkScanner.scanDataList[group].childScanDataList.all { it.isChecked }) {
                    JunkScanner.scanDataList[group].isChecked = true
                }
                JunkScanner.scanDataList[group].size += JunkScanner.scanDataList[group].childScanDataList[childPos].size
            }

            // Redraws the group row so its checkbox and size match the changed data.
            expMan.notifyGroupItemChanged(group)
            JunkScanner.fileSize.value = JunkScanner.scanDataList.sumOf { it.size }
            fragment.updateTotalSize()
        }
    }
}
