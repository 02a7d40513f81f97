/*
 * Shows junk scan results as an expandable list of groups with child items, where the user can
 * tick items and start a clean. onCreate copies the entries of JunkScanner.sparseArray, in key
 * order, into the shared JunkScanner.scanDataList. The adapter and both listeners index that list
 * by group and child position. Ticking or unticking updates the item's checked flags and the
 * group's size, then writes that size into JunkScanner.cacheSize or fileSize depending on the
 * group's TrimLevel. onActivityCreated subscribes to those two values to redraw the total, and
 * relies on onViewCreated having already built the item manager; onDestroyView releases it.
 */
package app.battery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment2
import app.format.NumberFormatter
import app.html.HtmlSpanner
import app.junk.data.JunkItem
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.JunkScanner
import app.junk.model.PhoneManager
import app.memory.level.TrimLevel
import app.strings.StringResources
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import io.reactivex.rxkotlin.addTo

class JunkListFragment : BaseFragment2() {
    /**
     * Converts flat adapter positions into packed group/child positions and drives expand and
     * collapse. It is assigned in onViewCreated, so the listeners and onActivityCreated must run
     * only after that.
     */
    private lateinit var recyclerViewExpandableItemManager: RecyclerViewExpandableItemManager

    /**
     * The manager's wrapper around junkListAdapter. The wrapper, not junkListAdapter, is what the
     * RecyclerView is given, and onDestroyView releases it.
     */
    private lateinit var wrappedAdapter: RecyclerView.Adapter<*>

    private lateinit var junkListAdapter: JunkCleanAdapter
    /**
     * One listener serves both group rows and child rows. It finds the holder of the tapped view
     * and ignores the tap when there is no holder or its position is NO_POSITION. It then turns
     * the adapter position into a packed expandable position before splitting it into a group
     * index and a child index.
     */
    private val itemClickListener = View.OnClickListener {
        val viewHolder: RecyclerView.ViewHolder? = RecyclerViewAdapterUtils.getViewHolder(it)
        if (viewHolder != null) {
            val adapterPos = viewHolder.adapterPosition
            if (adapterPos != RecyclerView.NO_POSITION) {
                when (it.id) {
                    // A tap on a group row only toggles expansion. For a group row the unpacked
                    // child index is NO_POSITION, which is what the check below tests.
                    R.id.jclgv_constraint_layout -> {
                        val expandablePosition: Long =
                            recyclerViewExpandableItemManager.getExpandablePosition(adapterPos)
                        val groupPosition: Int =
                            RecyclerViewExpandableItemManager.getPackedPositionGroup(
                                expandablePosition
                            )
                        val childPosition: Int =
                            RecyclerViewExpandableItemManager.getPackedPositionChild(
                                expandablePosition
                            )
                        if (childPosition == RecyclerView.NO_POSITION) {
                            handleOnClickGroupItemContainerView(groupPosition)
                        }


                    }
                    // A tap anywhere on a child row, including its icon or name, flips that
                    // child's checked flag and then brings the parent group back in line.
                    R.id.jcliv_constraint_layout,
                    R.id.jclcv_iv_icon,
                    R.id.jclcv_ast_name -> {
                        val expandablePosition: Long =
                            recyclerViewExpandableItemManager.getExpandablePosition(adapterPos)
                        val groupPosition: Int =
                            RecyclerViewExpandableItemManager.getPackedPositionGroup(
                                expandablePosition
                            )
                        val childPosition: Int =
                            RecyclerViewExpandableItemManager.getPackedPositionChild(
                                expandablePosition
                            )
                        // checked is the state before the flip, so !checked is the child's new
                        // state.
                        val checked =
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].isChecked
                        var isSelectAll = true
                        (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].isChecked =
                            !checked
                        // When a child becomes checked, its size is added to the group's size, and
                        // the group is checked only if every child is now checked. When a child
                        // becomes unchecked, the group is unchecked and the child's size is
                        // subtracted. Example: a group with children of 10 and 20 starts at size
                        // 0. Checking the 10 gives 10 with the group still unchecked; checking the
                        // 20 then gives 30 and checks the group.
                        if (!checked) {
                            for (item in (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList) {
                                if (!item.isChecked) {
                                    isSelectAll = false
                                    break
                                }
                            }
                            if (isSelectAll) {
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).isChecked =
                                    !checked
                            }
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).size += (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].size
                        } else {

                            (JunkScanner.scanDataList[groupPosition] as JunkItem).isChecked =
                                !checked
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).size -= (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].size

                        }
                        // Both rows are refreshed here. This path changes the child's checkbox
                        // state without the user touching the checkbox, so the child row has to be
                        // redrawn too.
                        recyclerViewExpandableItemManager.notifyGroupItemChanged(
                            groupPosition
                        )
                        recyclerViewExpandableItemManager.notifyChildItemChanged(
                            groupPosition,
                            childPosition
                        )
                        // A CACHE group writes its own size into cacheSize, and any other group
                        // writes into fileSize. Either write triggers setTotalSize through the
                        // subscriptions made in onActivityCreated.
                        if ((JunkScanner.scanDataList[groupPosition] as JunkItem).junkGroupEnum == TrimLevel.CACHE) JunkScanner.cacheSize.value =
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).size
                        else JunkScanner.fileSize.value =
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).size
                    }

                }
            }
        }
    }
    /**
     * Reacts to the checkboxes on child and group rows. It uses the same position lookup as the
     * click listener, but takes the new state directly from isChecked.
     */
    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val viewHolder: RecyclerView.ViewHolder? = RecyclerViewAdapterUtils.getViewHolder(buttonView)
            if (viewHolder != null) {
                val adapterPos = viewHolder.adapterPosition
                if (adapterPos != RecyclerView.NO_POSITION) {
                    when (buttonView.id) {
                        // Child checkbox: sets the child's flag to the new state, then adds or
                        // subtracts its size the same way the click path does.
                        R.id.jclcv_accb_size -> {
                            val expandablePosition: Long =
                                recyclerViewExpandableItemManager.getExpandablePosition(adapterPos)
                            val groupPosition: Int =
                                RecyclerViewExpandableItemManager.getPackedPositionGroup(
                                    expandablePosition
                                )
                            val childPosition: Int =
                                RecyclerViewExpandableItemManager.getPackedPositionChild(
                                    expandablePosition
                                )
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].isChecked =
                                isChecked
                            // The group becomes checked only when the loop finds no unchecked
                            // child. An unchecked child always clears the group flag.
                            if (isChecked) {
                                var isCheck = true
                                for (item in (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList) {
                                    if (!item.isChecked) {
                                        isCheck = false
                                        break
                                    }
                                }
                                if (isCheck) (JunkScanner.scanDataList[groupPosition] as JunkItem).isChecked =
                                    isChecked
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size += (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].size
                            } else {

                                (JunkScanner.scanDataList[groupPosition] as JunkItem).isChecked =
                                    isChecked
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size -= (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[childPosition].size
                            }

                            // Only the group row is refreshed, because the child's own checkbox
                            // already shows the new state.
                            recyclerViewExpandableItemManager.notifyGroupItemChanged(
                                groupPosition
                            )

                            if ((JunkScanner.scanDataList[groupPosition] as JunkItem).junkGroupEnum == TrimLevel.CACHE) JunkScanner.cacheSize.value =
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size
                            else JunkScanner.fileSize.value =
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size
                        }

                        // Group checkbox: applies the new state to the group and to every child,
                        // notifying each child row so its checkbox redraws.
                        R.id.jclgv_accb_size -> {
                            val expandablePosition: Long =
                                recyclerViewExpandableItemManager.getExpandablePosition(adapterPos)
                            val groupPosition: Int =
                                RecyclerViewExpandableItemManager.getPackedPositionGroup(
                                    expandablePosition
                                )
                            val childPosition: Int =
                                RecyclerViewExpandableItemManager.getPackedPositionChild(
                                    expandablePosition
                                )
                            (JunkScanner.scanDataList[groupPosition] as JunkItem).isChecked =
                                isChecked
                            // Here size is the number of children, not a byte count.
                            val size =
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList.size
                            for (i in 0 until size) {
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList[i].isChecked =
                                    isChecked
                                recyclerViewExpandableItemManager.notifyChildItemChanged(
                                    groupPosition,
                                    i
                                )

                            }

                            // Unchecking the group zeroes its size. Checking sets it to the sum of
                            // its children's sizes, and the result goes to cacheSize or fileSize
                            // below.
                            if (!isChecked) {
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size = 0

                            } else {
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size = 0
                                // The group size is rebuilt from scratch as the sum of all
                                // children. For example, children of 5, 7 and 8 give 20, whatever
                                // the size was before.
                                for (item in (JunkScanner.scanDataList[groupPosition] as JunkItem).childScanDataList) {
                                    (JunkScanner.scanDataList[groupPosition] as JunkItem).size += item.size
                                }
                            }


                            // Uses the same routing as the child paths: CACHE groups go to
                            // cacheSize and all others to fileSize.
                            if ((JunkScanner.scanDataList[groupPosition] as JunkItem).junkGroupEnum == TrimLevel.CACHE) JunkScanner.cacheSize.value =
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size
                            else JunkScanner.fileSize.value =
                                (JunkScanner.scanDataList[groupPosition] as JunkItem).size
                        }


                    }

                }
            }
        }

    /**
     * Reads the manager's expansion state, stores the opposite in the item's isExpanded flag, then
     * collapses or expands the group so the flag and the view agree.
     */
    private fun handleOnClickGroupItemContainerView(groupPosition: Int) {
        val isExpanded =
            recyclerViewExpandableItemManager.isGroupExpanded(groupPosition)
        if (isExpanded) {

            (JunkScanner.scanDataList[groupPosition] as JunkItem).isExpanded = false
            recyclerViewExpandableItemManager.collapseGroup(groupPosition)
        } else {

            (JunkScanner.scanDataList[groupPosition] as JunkItem).isExpanded = true
            recyclerViewExpandableItemManager.expandGroup(groupPosition)
        }

    }


    /**
     * The casts assume both values hold a Long. onActivityCreated stores cacheTotalSize and
     * fileTotalSize in them before subscribing.
     */
    private fun setTotalSize() {
        val totalSize = (JunkScanner.cacheSize.value as Long) + (JunkScanner.fileSize.value as Long)
        // The number and its unit go into two separate labels. The number is
        // PhoneManager.getFileSize of the total, passed with 2 to NumberFormatter.withFormat.
        requireView().findViewById<AutoSetText>(R.id.fjl_ast_size).text =
            NumberFormatter.withFormat(PhoneManager.getFileSize(totalSize), 2).toString()

        requireView().findViewById<AutoSetText>(R.id.fjl_ast_unit).text =
            PhoneManager.getFileSizeUnitRes(
                totalSize
            )

        // Both strings have their "_value_" placeholder replaced with number plus unit, joined
        // without a space, and HtmlSpanner renders them into the found and clean labels.
        HtmlSpanner.instance.set(
            requireView().findViewById(R.id.fjl_ast_size_found),
            StringResources.instance.getStringValue(baseActivity, R.string.SBUA0093).replace(
                "_value_",
                NumberFormatter.withFormat(PhoneManager.getFileSize(totalSize), 2)
                    .toString() + PhoneManager.getFileSizeUnitRes(totalSize)
            )
        )
        HtmlSpanner.instance.set(
            requireView().findViewById(R.id.fjl_ast_clean),
            StringResources.instance.getStringValue(baseActivity, R.string.SBUA0096).replace(
                "_value_",
                NumberFormatter.withFormat(PhoneManager.getFileSize(totalSize), 2)
                    .toString() + PhoneManager.getFileSizeUnitRes(totalSize)
            )
        )

    }

    /**
     * Resets the observed sizes to the scanner's totals each time the activity is created. Groups
     * ticked later then adjust them from there.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        JunkScanner.cacheSize.value = JunkScanner.cacheTotalSize
        JunkScanner.fileSize.value = JunkScanner.fileTotalSize

        // Needs the item manager built in onViewCreated, which runs before this callback.
        recyclerViewExpandableItemManager.expandAll()

        // distinctUntilChanged skips redraws when a listener writes the same size again.
        JunkScanner.cacheSize.observable.distinctUntilChanged().subscribe {
            setTotalSize()
        }.addTo(compositeDisposable)
        JunkScanner.fileSize.observable.distinctUntilChanged().subscribe {
            setTotalSize()
        }.addTo(compositeDisposable)


    }

    /**
     * Backing out marks an unfinished scan as Stop. A Scanned state is left as it is.
     */
    override fun onBackPressed() {
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned) PhoneManager.scanStateEnum.value =
            ScanState.Stop
    }

    /**
     * scanDataList is shared state, so it is cleared before refilling to avoid duplicate groups
     * when the fragment is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JunkScanner.scanDataList.clear()

        // keyAt walks the SparseArray in ascending key order, so group positions follow key order.
        for (it in 0 until JunkScanner.sparseArray.size()) {
            val currentKey = JunkScanner.sparseArray.keyAt(it)
            JunkScanner.scanDataList.add(JunkScanner.sparseArray.get(currentKey))
        }
    }

    /**
     * The layout is inflated without attaching it to the container. The value returned by the
     * super call is not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_junk_list, container, false)
    }

    /**
     * Applies the same rule as onBackPressed, so an unfinished scan is stopped however the
     * fragment ends.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (PhoneManager.scanStateEnum.value != ScanState.Scanned) PhoneManager.scanStateEnum.value =
            ScanState.Stop
    }

    /**
     * Releases the manager and its wrapper adapters created in onViewCreated. A new view builds
     * fresh ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerViewExpandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrappedAdapter)
    }

    /**
     * The order matters. The adapter takes the listener fields, the manager wraps that adapter,
     * and the manager attaches to the RecyclerView before the wrapped adapter is assigned to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        junkListAdapter = JunkCleanAdapter(baseActivity, itemClickListener, checkedChangeListener)

        recyclerViewExpandableItemManager = RecyclerViewExpandableItemManager(null).apply {

            setOnGroupExpandListener(GroupExpandListener)

            setOnGroupCollapseListener(GroupCollapseListener)


            wrappedAdapter = createWrappedAdapter(this@JunkListFragment.junkListAdapter)

            attachRecyclerView(requireView().findViewById(R.id.fjl_rv))
        }

        requireView().findViewById<RecyclerView>(R.id.fjl_rv).apply {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = wrappedAdapter
            // Change animations are off so that the notify*Changed calls rebind rows in place.
            itemAnimator = RefactoredDefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
            setHasFixedSize(false)

        }

        requireView().findViewById<AutoSetText>(R.id.fjl_ast_clean).setOnClickListener(
            CleanClickListener
        )
    }


    companion object {
        /**
         * This and the collapse listener are registered but have empty bodies.
         */
        private object GroupExpandListener : RecyclerViewExpandableItemManager.OnGroupExpandListener {
            override fun onGroupExpand(groupPosition: Int, fromUser: Boolean, payload: Any?) {
            }

        }
        private object GroupCollapseListener : RecyclerViewExpandableItemManager.OnGroupCollapseListener {
            override fun onGroupCollapse(groupPosition: Int, fromUser: Boolean, payload: Any?) {
            }

        }
        // Starts the junk clean only when at least one child item is checked
        private object CleanClickListener : View.OnClickListener {
            /**
             * hasChecked holds the last child flag read. The labeled break leaves both loops at
             * the first checked child, so the flag stays true. An empty list, or one with no
             * checked child, leaves it false, and nothing happens.
             */
            override fun onClick(view: View) {
                var hasChecked = false
                loop@ for (i in 0 until JunkScanner.scanDataList.size) {
                    val size =
                        (JunkScanner.scanDataList[i] as JunkItem).childScanDataList.size
                    for (j in 0 until size) {
                        hasChecked =
                            (JunkScanner.scanDataList[i] as JunkItem).childScanDataList[j].isChecked
                        if (hasChecked) break@loop
                    }
                }

                if (hasChecked)
                    // Setting this value is the only action the clean button takes. What comes
                    // next depends on whatever observes phoneManagerEnum.
                    PhoneManager.phoneManagerEnum.value =
                        ResultScreen.JunkClean
            }

        }


    }


}
