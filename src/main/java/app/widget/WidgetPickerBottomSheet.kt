package app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import app.pager.PageSpacingTransformer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.widget.WidgetType

/**
 * Shows widget previews in a ViewPager2, one page per [WidgetType].
 *
 * Saved-state safe: [show] refuses to show once the FragmentManager's state is saved.
 * Cancellation and dismissal are logged in [onCancel] / [onDismiss] to aid diagnosis.
 */
class WidgetPickerBottomSheet : BottomSheetDialogFragment() {

    /**
     * Pages follow WidgetType declaration order, so a type's ordinal is its page index.
     */
    val widgetTypes = WidgetType.entries

    var currentPage = 0
    /** Page to apply after cap recompute; apply once then clear (avoids re-applying on relayout). */
    private var pendingPage: Int? = null

    override fun getTheme() = R.style.WidgetBottomSheetDialogTheme

    companion object {
        const val TAG = "WidgetPickerBottomSheet"

        /**
         * Show the bottom sheet with the given widget type pre-selected.
         *
         * Saved-state safe: refuses to show when [fragmentManager] has saved its state.
         * Logs each step for diagnosis.
         *
         * @return `true` if the call committed.
         */
        fun show(
            fragmentManager: FragmentManager,
            initialType: WidgetType = WidgetType.AllInOne,
        ): Boolean {
            // Committing after state is saved throws IllegalStateException, so false is returned
            // instead.
            if (fragmentManager.isStateSaved) {
                WidgetLogger.w("show: BLOCKED isStateSaved=true")
                return false
            }
            // Dismiss any stale sheet
            fragmentManager.findFragmentByTag(TAG)?.let {
                // Only a BottomSheetDialogFragment under this tag is dismissed, allowing state
                // loss; anything else under the tag stays.
                WidgetLogger.d("show: dismissing existing sheet")
                (it as? BottomSheetDialogFragment)?.dismissAllowingStateLoss()
            }
            // Any failure from show() is logged and reported as false rather than thrown to the
            // caller.
            return try {
                WidgetLogger.d("show: calling BottomSheetDialogFragment.show()")
                newInstance(initialType).show(fragmentManager, TAG)
                WidgetLogger.d("show: show() returned ok")
                true
            } catch (t: Throwable) {
                WidgetLogger.e("show: FAILED", t)
                false
            }
        }

        /**
         * @param initialType The widget category to pre-select the page on entry.
         * @return A new [WidgetPickerBottomSheet] with the initial type in its arguments.
         */
        fun newInstance(initialType: WidgetType = WidgetType.AllInOne) =
            WidgetPickerBottomSheet().apply {
                arguments = Bundle().apply {
                    putInt("initial_type", initialType.ordinal)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_widget_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WidgetLogger.d("bottomSheet: onViewCreated")

        // The root view handles window insets, starting from its initial bottom padding.
        val initialPadB = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(
            view) { v, insets ->
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, initialPadB + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }

        val btnClose = view.findViewById<ImageButton>(R.id.wpbs_btn_close)
        val tvTitle = view.findViewById<TextView>(R.id.wpbs_tv_title)
        val tvDesc = view.findViewById<TextView>(R.id.wpbs_tv_desc)
        val viewPager = view.findViewById<ViewPager2>(R.id.wpbs_viewpager)
        val dotsLayout = view.findViewById<LinearLayout>(R.id.wpbs_dots)
        val btnAdd = view.findViewById<Button>(R.id.wpbs_btn_add)

        btnClose.setOnClickListener(PickerButtonListener(this, 0))

        // Resolve initial widget type from arguments (default first entry).
        val initialOrdinal = arguments?.getInt("initial_type", 0) ?: 0
        // Clamps a stored ordinal to a valid page; for example, 5 with three types gives 2.
        // WidgetType needs at least one entry, because coerceIn(0, -1) throws. On first creation a
        // nonzero page is not scrolled to here; pendingPage carries it to applyScrollHeightCap.
        currentPage = initialOrdinal.coerceIn(0, widgetTypes.size - 1)

        // Build layout resolver list from enum — adding a new variant in
        // [WidgetType] automatically extends the pager.
        val layoutIds = widgetTypes.map { it.previewLayoutRes }
        WidgetLogger.d("bottomSheet: previewLayouts=$layoutIds")

        val adapter = WidgetPickerPageAdapter(layoutIds)
        viewPager.adapter = adapter
        // A limit equal to the page count keeps every preview page alive instead of recycling
        // them.
        viewPager.offscreenPageLimit = layoutIds.size
        // Lets transformed neighbouring pages draw outside the pager's bounds.
        viewPager.clipChildren = false

        // Spacing between pages
        val pagePadding = (16 * resources.displayMetrics.density).toInt()
        viewPager.setPageTransformer(PageSpacingTransformer(pagePadding))

        // Build dots for the number of previews
        val count = widgetTypes.size
        dotsLayout.removeAllViews()
        // Without a context no dots are added, and the sync loop below then has nothing to update.
        context?.let { ctx ->
            val dotSize = (8 * resources.displayMetrics.density).toInt()
            val dotMargin = (5 * resources.displayMetrics.density).toInt()
            for (i in 0 until count) {
                val dot = View(ctx)
                val lp = LinearLayout.LayoutParams(dotSize, dotSize)
                lp.setMargins(dotMargin, 0, dotMargin, 0)
                dot.layoutParams = lp
                // Dot 0 starts selected; the loop below moves the highlight to currentPage.
                dot.setBackgroundResource(
                    if (i == 0) R.drawable.widget_dot_selected
                    else R.drawable.widget_dot_unselected
                )
                dotsLayout.addView(dot)
            }
        }

        // Sync initial page: update dots, title/desc, and highlight dot for selected page
        for (i in 0 until dotsLayout.childCount) {
            val dot = dotsLayout.getChildAt(i)
            dot?.setBackgroundResource(
                if (i == currentPage) R.drawable.widget_dot_selected
                else R.drawable.widget_dot_unselected
            )
        }
        updateTitleAndDesc(tvTitle, tvDesc, currentPage)

        viewPager.registerOnPageChangeCallback(
            PickerPageListener(this, tvTitle, tvDesc, dotsLayout, view)
        )

        // On first creation, jump to the initial page later
        if (savedInstanceState == null) {
            // Defer the ViewPager2 page change until after cap recompute so the scroll
            // transform starts from the post-cap measured size.
            if (currentPage != 0) pendingPage = currentPage
        }

        btnAdd.setOnClickListener(PickerButtonListener(this, 1))
    }

    fun updateTitleAndDesc(tvTitle: TextView, tvDesc: TextView, position: Int) {
        // Does nothing once the fragment is detached. position must be a valid index into
        // widgetTypes.
        val ctx = context ?: return
        val type = widgetTypes[position]
        val srMapper = SRMapper.instance
        tvTitle.text = srMapper.getStringValue(ctx, type.titleRes)
        tvDesc.text = srMapper.getStringValue(ctx, type.descRes)
    }

    override fun onCancel(dialog: DialogInterface) {
        WidgetLogger.d("bottomSheet: onCancel")
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        WidgetLogger.d("bottomSheet: onDismiss")
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        WidgetLogger.d("bottomSheet: onStart dialog=${dialog != null}")
        (dialog as? BottomSheetDialog)?.let { d ->
            // Let the dialog window fit the system bars.
            d.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, true)
            }

            val sheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (sheet != null) {
                // Size the sheet to its content.
                sheet.layoutParams = sheet.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                val behavior = BottomSheetBehavior.from(sheet)
                // With the collapsed state skipped, dragging down hides the sheet instead of
                // settling collapsed.
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Cap the total sheet height at 85% of the screen height.
                val maxH = (resources.displayMetrics.heightPixels * 0.85f).toInt()
                // For example, a 2400 px screen gives 2040 px. applyScrollHeightCap computes the
                // same value, so both must change together.
                behavior.maxHeight = maxH
                requireView().let { root -> applyCapWhenReady(root, sheet, behavior) }
            }
        }
    }

    /**
     * Applies the scroll height cap once both [root] and its pager are laid out.
     */
    fun applyCapWhenReady(root: View, passedSheet: View?, passedBehavior: BottomSheetBehavior<*>?) {
        val pager = root.findViewById<ViewPager2>(R.id.wpbs_viewpager)
        // Laid out with no pending layout means measured sizes are current. Otherwise the cap
        // waits for the root, then for the pager. Each listener removes itself, so it fires once.
        if (root.isLaidOut && !root.isLayoutRequested) {
            if (pager.isLaidOut && !pager.isLayoutRequested) {
                applyScrollHeightCap(root, passedSheet, passedBehavior)
                return
            }
            pager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    applyScrollHeightCap(root, passedSheet, passedBehavior)
                }
            })
            return
        }
        root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                v.removeOnLayoutChangeListener(this)
                if (pager.isLaidOut && !pager.isLayoutRequested) {
                    applyScrollHeightCap(root, passedSheet, passedBehavior)
                    return
                }
                pager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        applyScrollHeightCap(root, passedSheet, passedBehavior)
                    }
                })
            }
        })
    }

    private fun applyScrollHeightCap(root: View, passedSheet: View?, passedBehavior: BottomSheetBehavior<*>?) {
        // Without a passed sheet it is looked up from the dialog. With no dialog or sheet the cap
        // is skipped.
        val sheet = passedSheet ?: (dialog as? BottomSheetDialog)?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val behavior = passedBehavior ?: BottomSheetBehavior.from(sheet)

        val sv     = root.findViewById<NestedScrollView>(R.id.wpbs_scroll)
        val hdr    = root.findViewById<View>(R.id.wpbs_header)
        val ctaBtn = root.findViewById<View>(R.id.wpbs_btn_add)

        // Measure the scroll content at the scroll view's width with unbounded height.
        val innerChild = sv.getChildAt(0) ?: return
        // Exact width and unbounded height yield the content's full natural height; a negative
        // width is clamped to 0.
        innerChild.measure(
            View.MeasureSpec.makeMeasureSpec(sv.width.coerceAtLeast(0), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        val maxH        = (resources.displayMetrics.heightPixels * 0.85f).toInt()
        val ctaMargins  = (ctaBtn.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { it.topMargin + it.bottomMargin } ?: 0
        val reservedPx  = root.paddingTop + hdr.measuredHeight + ctaBtn.measuredHeight + ctaMargins + root.paddingBottom
        // Example: maxH 2040, reserved 24 + 200 + 144 + 32 + 48 = 448, budget 1592. Content of
        // 1800 is capped to 1592, while content of 1200 keeps 1200. The budget is floored at 0
        // since negative heights are the MATCH_PARENT and WRAP_CONTENT constants.
        val budget      = (maxH - reservedPx).coerceAtLeast(0)
        val capH        = innerChild.measuredHeight.coerceAtMost(budget)

        // A fixed height makes content taller than the budget scroll inside the scroll view.
        sv.layoutParams = sv.layoutParams.apply { height = capH }
        sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        // The sheet wraps the capped scroll view and stays expanded within the same 85% limit.
        behavior.isFitToContents = true
        behavior.maxHeight = maxH
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Requests a new layout so the changed heights take effect.
        sheet.requestLayout()

        // Apply any pending ViewPager2 page now that the cap is in place.
        pendingPage?.let { pendingIndex ->
            pendingPage = null
            // pendingPage is cleared first, so later cap runs from page changes never jump back.
            // The jump is unanimated.
            root.findViewById<ViewPager2>(R.id.wpbs_viewpager).let { vp ->
                vp.setCurrentItem(pendingIndex, false)
                // Re-apply the page transform once the pager is laid out.
                if (vp.isLaidOut && !vp.isLayoutRequested) {
                    // Re-runs the page transformer for the new position.
                    vp.requestTransform()
                } else {
                    vp.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            vp.requestTransform()
                        }
                    })
                }
            }
        }
    }
}
