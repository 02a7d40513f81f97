/*
 * Bottom sheet that lists one all-types row and then one row per LargeFileType entry, checks the
 * row matching the current type, and hands the list to LargeFileFilterAdapter. The caller must set
 * the listener before showing the sheet, and each row tap reports to it.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R

class LargeFileFilterSheet(private val fileType: LargeFileType? = null) : BottomSheetDialogFragment() {

    /**
     * Receives the chosen type, with null for the all-types row.
     */
    var onTypeSelectedListener: ((LargeFileType?) -> Unit)? = null

    fun setOnTypeSelected(listener: (LargeFileType?) -> Unit) {
        onTypeSelectedListener = listener
    }

    companion object {
        /**
         * The type goes straight to the constructor and is not stored in arguments, so it is lost
         * when the sheet is recreated.
         */
        fun newInstance(currentType: LargeFileType?): LargeFileFilterSheet {
            return LargeFileFilterSheet(currentType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager (rotation, process restore), the sheet has lost its
        // listener and current type, so it closes instead of showing a filter that reports nowhere.
        if (onTypeSelectedListener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_large_file_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.bslf_rv)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val types = mutableListOf<LargeFileFilterItem>()
        // The null item is added first, so the all-types row leads the list and the entries follow
        // in declaration order.
        types.add(LargeFileFilterItem(null))
        LargeFileType.entries.forEach { types.add(LargeFileFilterItem(it)) }
        types.forEach { item ->
            item.isSelected = when {
                // The next case already covers this one, since null equals null. For example, a
                // null fileType checks only the first row, and any other value checks only that
                // type's row.
                fileType == null && item.type == null -> true
                item.type == this.fileType -> true
                else -> false
            }
        }

        recyclerView.adapter = LargeFileFilterAdapter(types, this)
    }
}
