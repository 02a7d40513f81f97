/*
 * Lists scanned junk as expandable groups and shows the total selected size on the clean button
 * and the size labels. onCreate copies the scan results from JunkScanner.sparseArray into
 * scanDataList. onViewCreated builds the adapter and the expandable manager over that list.
 * onActivityCreated then resets cacheSize, sums the group sizes into fileSize, expands every group
 * and subscribes to both size subjects. That order matters: expandAll needs the manager from
 * onViewCreated, and the adapter reads the list that onCreate filled. updateTotalSize recomputes
 * the figure as cacheSize plus checked children, and leaving the screen applies the same
 * Stop-unless-Scanned rule to the scan state.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidbase.text.Spannabler
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.junk.JunkScanner
import app.junk.JunkScanState
import cleanup.ui.CleanupButtonStyler
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.junk.data.ScanState as ScanStateEnum
import io.reactivex.rxkotlin.addTo
import insets.BottomInsetBinder
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import app.format.NumberFormatter as LocaleManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JunkListFragment : BaseFragment2() {

    /**
     * Set in onViewCreated; reading it earlier throws.
     */
    lateinit var junkListAdapter: JunkCleanAdapter

    lateinit var wrappedAdapter: RecyclerView.Adapter<*>

    /**
     * Kept so onActivityCreated can expand all groups and onDestroyView can release the manager.
     */
    lateinit var recyclerViewExpandableItemManager: RecyclerViewExpandableItemManager

    /**
     * Both listeners are created once per fragment instance and handed to each new adapter, so a
     * recreated view reuses them.
     */
    val onItemCheckedListener = PhoneManagerClickListener(this)

    val onGroupCheckedListener = PhoneManagerCheckedListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_junk_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        junkListAdapter = JunkCleanAdapter(baseActivity, onItemCheckedListener,
                onGroupCheckedListener)

        // No saved state is passed, so groups start in their default state until expandAll opens
        // them.
        val expandableItemManager = RecyclerViewExpandableItemManager(null)
        expandableItemManager.setOnGroupExpandListener(TypedDispatcher(1))
        expandableItemManager.setOnGroupCollapseListener(TypedDispatcher(2))

        // The RecyclerView gets this wrapped adapter, not junkListAdapter directly, so the
        // manager's expandable behaviour applies.
        wrappedAdapter = expandableItemManager.createWrappedAdapter(junkListAdapter)
        expandableItemManager.attachRecyclerView(rootView.findViewById(R.id.fjl_rv))

        recyclerViewExpandableItemManager = expandableItemManager

        rootView.findViewById<RecyclerView>(R.id.fjl_rv)?.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(baseActivity)
            recyclerView.adapter = wrappedAdapter

            val animator = RefactoredDefaultItemAnimator()
            // With change animations off, a row that is rebound after a check change updates in
            // place without a cross-fade.
            animator.supportsChangeAnimations = false
            recyclerView.itemAnimator = animator
            // The row count changes as groups expand and collapse.
            recyclerView.setHasFixedSize(false)
        }

        rootView.findViewById<AppCompatButton>(R.id.fjl_ast_clean)?.also {
            CleanupButtonStyler.bind(it, R.drawable.bg_clean_button)
            BottomInsetBinder.bindBottomMargin(it, 0)
        }

        // The clean button is looked up again as a plain View only to attach its click handler.
        rootView.findViewById<View>(R.id.fjl_ast_clean)?.setOnClickListener(PhoneManagerClickListener2(0))

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starting cacheSize at 0 means the first total comes only from checked children.
        JunkScanner.cacheSize.value = 0
        // fileSize is the sum of every group's size, checked or not; groups of 10 and 25 give 35.
        var filesTotal = 0L
        JunkScanner.scanDataList.forEach { item ->
            filesTotal += item.size
        }
        JunkScanner.fileSize.value = filesTotal

        // This runs after onViewCreated, so the manager already exists.
        recyclerViewExpandableItemManager.expandAll()

        // distinctUntilChanged drops repeats of the same value. Observing on the main thread lets
        // the callback touch views, and adding the subscription to compositeDisposable groups it
        // with the base fragment's others.
        JunkScanner.cacheSize.subject
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CleanManagerConsumer(4, JunkSizeChangedCallback(this, 0)))
                .addTo(compositeDisposable)

        JunkScanner.fileSize.subject
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CleanManagerConsumer(5, JunkSizeChangedCallback(this, 1)))
                .addTo(compositeDisposable)

        // Draws the labels once now, without waiting for a subject to emit.
        updateTotalSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing first keeps a recreated fragment from appending the same groups twice.
        JunkScanner.scanDataList.clear()
        // Index order of a SparseArray is ascending key order, so keys 3 and 1 give the list
        // [value for 1, value for 3].
        for (index in 0 until JunkScanner.sparseArray.size()) {
            JunkScanner.sparseArray.keyAt(index).also { key ->
                JunkScanner.scanDataList.add(JunkScanner.sparseArray[key])
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager and the wrapper adapters are released with the view; onViewCreated builds
        // fresh ones.
        recyclerViewExpandableItemManager.release()
        WrapperAdapterUtils.releaseAll(wrappedAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
    }

    override fun onBackPressed() {
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
    }

    /**
     * Enables the clean button only when the total is above 0, then writes the number with two
     * decimals, its unit and the found-size sentence. Any exception is logged and swallowed, so a
     * missing view or a failed cast leaves the labels as they were.
     */
    fun updateTotalSize() {

        try {
            val totalSize: Long = calculateTotalSize()

            rootView.findViewById<AppCompatButton>(R.id.fjl_ast_clean)?.also {
                CleanupButtonStyler.apply(
                    it,
                    totalSize > 0L,
                    SRMapper.instance.getStringValue(baseActivity, R.string.SBUA0096)
                )
            }

            rootView.findViewById<AutoSetText>(R.id.fjl_ast_size)?.also {
                // Number and unit both come from the same totalSize, so they always describe the
                // same value.
                it.setText(LocaleManager.withFormat(JunkScanState.getFileSize(totalSize), 2))
            }

            rootView.findViewById<AutoSetText>(R.id.fjl_ast_unit)?.also {
                it.setText(JunkScanState.getFileSizeUnitRes(totalSize))
            }

            // The "_value_" placeholder in the string is replaced by number and unit joined with
            // no space.
            Spannabler.instance.set(rootView.findViewById(R.id.fjl_ast_size_found),
                    SRMapper.instance.getStringValue(baseActivity, R.string.SBUA0093)
                            .replace("_value_", LocaleManager.withFormat(JunkScanState.getFileSize(totalSize), 2) + JunkScanState.getFileSizeUnitRes(totalSize)))

        } catch (ex: Exception) {
            Log.e(TAG, "setTotalSize CRASHED: ${ex.javaClass.simpleName} - ${ex.message}", ex)
        }
    }

    fun calculateTotalSize(): Long {
        // The cast throws if cacheSize is null or holds no Long; updateTotalSize's catch absorbs
        // that.
        var total = (JunkScanner.cacheSize.value as Long)
        // Only checked children count here, and group sizes are ignored. With cacheSize 0 and
        // children of 100 (checked), 50 (unchecked) and 20 (checked), the total is 120.
        JunkScanner.scanDataList.forEach { item ->
            item.childScanDataList.forEach { child ->
                if (child.isChecked) {
                    total += child.size
                }
            }
        }
        return total
    }

    companion object {
        /**
         * The tag used by the log line in updateTotalSize.
         */
        val TAG: String = JunkListFragment::class.java.simpleName
    }
}
