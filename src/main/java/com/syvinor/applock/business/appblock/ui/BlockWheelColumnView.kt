/*
 * Shows a vertical wheel picker: a RecyclerView of fixed-height text rows, a LinearSnapHelper that
 * settles one row in the centre, and two blank padding rows at each end. setValues loads the list
 * and scrolls the chosen index to the centre after layout. When scrolling stops,
 * computeSelectedIndex maps the snapped adapter position back to a value index, and the listener
 * is told only when that index changes. In cyclic mode the adapter repeats the values many times
 * and starts in the middle copy, and positions map back by floor modulo. While scrolling, rows
 * fade and shrink by their distance from the centre.
 */
package com.syvinor.applock.business.appblock.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import kotlin.math.abs
import app.block.ui.WheelValueListener

class BlockWheelColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Number of copies of the values in cyclic mode; starting at copy 100 leaves about 100
         * copies of scroll room in each direction.
         */
        private const val CYCLIC_REPEAT = 201
    }

    /**
     * Row height is 44 dp, converted to pixels. Centring offsets and scale distances are measured
     * in this unit.
     */
    private val itemHeight = (44f * resources.displayMetrics.density).toInt()
    /**
     * Padding rows per end. They let the first and last real rows snap to the centre.
     */
    private val edgePadding = 2

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    private val snapHelper = LinearSnapHelper()
    private val adapter = WheelAdapter()
    private var values: List<String> = emptyList()
    private var cyclic = false
    /**
     * The last index reported or set programmatically, -1 before setValues.
     * notifySelectionIfChanged compares against it so repeated idle states fire no duplicate
     * callbacks.
     */
    private var currentIndex = -1
    /**
     * While true, the idle scroll state does not report a selection, so a programmatic jump is not
     * treated as a user pick.
     */
    var scrollPending = false

    var listener: WheelValueListener? = null

    val selectedIndex: Int
        get() = computeSelectedIndex()

    private val recyclerView = RecyclerView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isNestedScrollingEnabled = true
        clipToPadding = false
    }

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        snapHelper.attachToRecyclerView(recyclerView)
        addView(recyclerView)
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Claiming the gesture on ACTION_DOWN keeps scrolling ancestors from stealing
                    // vertical drags from the wheel.
                    disallowParentIntercept(rv)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        })
        recyclerView.setOnTouchListener { v, _ ->
            disallowParentIntercept(v)
            false
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateItemScale()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !scrollPending) {
                    notifySelectionIfChanged()
                }
            }
        })
    }

    fun setValues(newValues: List<String>, selectedIndex: Int, cyclic: Boolean = false) {
        values = newValues
        this.cyclic = cyclic
        // Clamped to zero for an empty list, because lastIndex is -1 there and coerceAtLeast keeps
        // the range valid.
        currentIndex = selectedIndex.coerceIn(0, newValues.lastIndex.coerceAtLeast(0))
        adapter.notifyDataSetChanged()
        recyclerView.post {
            // Posted so the height is known. Without a height the centring offset would be wrong,
            // so the scroll is skipped.
            if (values.isEmpty() || recyclerView.height <= 0) return@post
            val target = currentIndex.coerceIn(0, values.lastIndex)
            // Cyclic lists start in the middle copy so both directions can scroll.
            val position = if (this.cyclic) {
                // With 60 values and target 5 this gives 2 + 100*60 + 5 = 6007, and
                // computeSelectedIndex maps it back as floorMod(6005, 60) = 5.
                edgePadding + (CYCLIC_REPEAT / 2) * values.size + target
            } else {
                edgePadding + target
            }
            // Places the target row's top so the row sits vertically centred in the wheel.
            val offset = (recyclerView.height - itemHeight) / 2
            // Programmatic scroll: no selection callback until it has been laid out.
            scrollPending = true
            layoutManager.scrollToPositionWithOffset(position, offset)
            // Cleared on the next frame, after the jump has been laid out.
            recyclerView.post { scrollPending = false }
            // Recording the target means the next idle state reports nothing unless the user
            // actually moved the wheel.
            currentIndex = target
            updateItemScale()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h > 0 && values.isNotEmpty()) {
            updateItemScale()
        }
    }

    fun disallowParentIntercept(view: View) {
        // Walks every ancestor up to the root, not just the direct parent.
        var parent = view.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent = parent.parent
        }
    }

    fun notifySelectionIfChanged() {
        val index = computeSelectedIndex()
        if (index != currentIndex) {
            currentIndex = index
            listener?.onValueChanged(index)
        }
    }

    private fun computeSelectedIndex(): Int {
        if (values.isEmpty()) return 0
        // With no snapped view, for example before layout, it falls back to the last known index
        // and never returns below 0.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return currentIndex.coerceAtLeast(0)
        val pos = layoutManager.getPosition(snapView)
        val raw = pos - edgePadding
        return if (cyclic) {
            Math.floorMod(raw, values.size)
        } else {
            // In non-cyclic mode, padding rows that snap clamp to the first or last value.
            raw.coerceIn(0, values.lastIndex)
        }
    }

    fun updateItemScale() {
        if (recyclerView.height <= 0) return
        val center = recyclerView.height / 2f
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val holder = recyclerView.getChildViewHolder(child) as? LabelViewHolder ?: continue
            val childCenter = (child.top + child.bottom) / 2f
            // Distance is in rows. A row whose centre is half a row from the middle gets 0.5,
            // which gives alpha 0.45 and size 18.
            val distance = abs(childCenter - center) / itemHeight.toFloat()
            val alpha = when {
                distance < 0.35f -> 1f
                distance < 1.35f -> 0.45f
                else -> 0.2f
            }
            val textSp = when {
                distance < 0.35f -> 24f
                else -> 18f
            }
            holder.label.alpha = alpha
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSp)
        }
    }

    private inner class WheelAdapter : RecyclerView.Adapter<LabelViewHolder>() {

        override fun getItemCount(): Int {
            if (values.isEmpty()) return 0
            // For non-cyclic 12 values: 12 + 4 = 16 rows. For cyclic 12 values: 12*201 + 4 = 2416
            // rows.
            val inner = if (cyclic) values.size * CYCLIC_REPEAT else values.size
            return edgePadding * 2 + inner
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_block_wheel_value, parent, false)
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight
            )
            return LabelViewHolder(view)
        }

        override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
            val index = position - edgePadding
            // In cyclic mode even padding rows wrap: position 0 gives index -2, which shows value
            // size-2.
            val bindIndex = if (cyclic && values.isNotEmpty()) {
                Math.floorMod(index, values.size)
            } else {
                index
            }
            if (bindIndex in values.indices) {
                holder.label.text = values[bindIndex]
                holder.label.visibility = View.VISIBLE
            } else {
                // Non-cyclic padding rows are blank and invisible but keep their height, so the
                // row layout is unchanged.
                holder.label.text = ""
                holder.label.visibility = View.INVISIBLE
            }
        }
    }

    private class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: AutoSetText = view.findViewById(R.id.ibwv_tv_value)
    }
}
