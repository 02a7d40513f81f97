package com.syvinor.applock.feature.pdftools

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import app.databinding.PdfPageGridItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.max

/** Editor grid of page thumbnails: a cut slot after each page in cut mode, a per-page chip otherwise. */
class PdfPageGridAdapter(
    private val renderer: PdfDocumentRenderer,
    editorMode: PdfPageEditorActivity.EditorMode,
    initialCut: Int,
    private val removedPages: MutableSet<Int>,
    /** Current rotation (degrees) per page index, for drawing the live preview. */
    private val rotations: Map<Int, Int>,
    private val onCutChange: (Int) -> Unit,
    private val onRemovedChange: () -> Unit,
    @JvmField val onRotate: (Int) -> Unit,
    @JvmField val onPageOpen: (Int) -> Unit,
) : RecyclerView.Adapter<PdfPageGridAdapter.PageViewHolder>() {

    private val isDeleteMode = editorMode == PdfPageEditorActivity.EditorMode.DELETE
    private val isRotateMode = editorMode == PdfPageEditorActivity.EditorMode.ROTATE
    private val isExportMode = editorMode == PdfPageEditorActivity.EditorMode.EXPORT
    /** Extract / export: the [removedPages] set holds the pages picked for output. */
    private val isSelectionMode =
        editorMode == PdfPageEditorActivity.EditorMode.EXTRACT ||
            editorMode == PdfPageEditorActivity.EditorMode.EXPORT
    /** Delete / rotate / selection: tap toggles a status, so the drop chip is shown. */
    private val isAnyMode = isDeleteMode || isRotateMode || isSelectionMode
    private val pageCount = renderer.pageCount

    /** Cancelled by [release] so in-flight renders are not left running. */
    private val renderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val renderJobs = mutableMapOf<Int, Job>()

    /** Last split line among gap slots: pages `1..cut` keep, `cut+1..n` are dropped. */
    var cutAfterPage: Int = initialCut.coerceIn(1, (pageCount - 1).coerceAtLeast(1))
        private set

    /** Sheet (page card) size in pixels, computed once from the grid column width. */
    private var thumbWidth = 0
    private var thumbHeight = 0

    /** Number of grid columns. */
    val spanCount: Int get() = 2

    override fun getItemCount(): Int = pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val ctx = parent.context
        val inflater = LayoutInflater.from(ctx)
        // Sizes are computed once, from the first holder created, and reused for every cell.
        // Before layout the parent width is 0, so the screen width stands in. Example: 1080 px at
        // density 2.75 gives gap 33 and slot 71, so the column is 507 and a cut-mode cell is 436.
        if (thumbWidth == 0) {
            val dp = ctx.resources.displayMetrics
            val slotW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, dp).toInt()
            val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, dp).toInt()
            // Column width minus the spacing between columns.
            val columnWidth = (parent.width.takeIf { it > 0 } ?: dp.widthPixels) / spanCount - gap
            // Width excludes the cut slot: only the cut-line mode adds the slot gaps between
            // sheets, so only it reserves width for it.
            val cellWidth = if (isAnyMode) columnWidth else columnWidth - slotW
            thumbWidth = cellWidth.coerceAtLeast(1)
            // Every sheet takes page 0's ratio, used here as width over height. A 436 px cell with
            // a 0.707 ratio is 616 px tall. Later pages with other shapes are fitted into that
            // same card.
            val pageRatio = renderer.aspectOf(0)
            thumbHeight = (thumbWidth / pageRatio).toInt().coerceAtLeast(1)
        }
        val binding = PdfPageGridItemBinding.inflate(inflater, parent, false)
        return PageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(position)
        // A render starts only when the page has no cached thumbnail.
        if (renderer.cachedThumb(position) == null) {
            val running = renderJobs[position]
            // Finished jobs stay in the map, so the isActive check lets a page render again later
            // while never starting two renders for one page.
            if (running == null || !running.isActive) {
                renderJobs[position] = renderScope.launch {
                    renderer.renderThumb(position, thumbWidth, thumbHeight)
                    // This runs on the main thread. The payload makes the partial bind swap in
                    // only the bitmap, not redo the whole cell.
                    notifyItemChanged(position, PAYLOAD_THUMB)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: PageViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list or PAYLOAD_STATE alone falls through to a full bind. Only a
        // thumbnail payload takes the short path.
        if (payloads.isNotEmpty() && payloads.all { it == PAYLOAD_THUMB }) {
            holder.bindThumb(position)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun release() {
        renderJobs.values.forEach { it.cancel() }
        renderJobs.clear()
        // Once the scope is cancelled, a later bind can still create a job, but it will not run
        // its body.
        renderScope.cancel()
    }

    /** Programmatically move the cut line to [cut] (1..pageCount-1). */
    fun setCut(cut: Int) {
        val newCut = cut.coerceIn(1, pageCount - 1)
        // An unchanged cut skips the full rebind and the callback.
        if (newCut == cutAfterPage) return
        cutAfterPage = newCut
        // A moved cut changes two chips and the fade of every page between the old and new cut, so
        // every cell is rebound.
        notifyDataSetChanged()
        onCutChange(newCut)
    }

    /** Adds or removes [position] from [removedPages]; delete and extract mode always leave one page unmarked. */
    fun toggleRemoved(position: Int) {
        if (removedPages.contains(position)) {
            removedPages.remove(position)
        } else {
            // Delete and extract mode refuse to mark the last unmarked page. With 3 pages and 2
            // already marked, 3 - 2 = 1 and the tap is ignored. Export mode has no limit.
            if (!isExportMode && pageCount - removedPages.size <= 1) return
            removedPages.add(position)
        }
        // PAYLOAD_STATE is not the thumbnail payload, so this triggers a full bind.
        notifyItemChanged(position, PAYLOAD_STATE)
        onRemovedChange()
    }

    inner class PageViewHolder(
        val binding: PdfPageGridItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            // Resize the sheet, its border and the cut slot to the height derived from the
            // column width, so every sheet keeps the first page's aspect ratio.
            if (thumbHeight > 0) {
                listOf(binding.flSheet, binding.vSelectedBorder).forEach { v ->
                    if (v.layoutParams.height != thumbHeight) {
                        v.layoutParams.height = thumbHeight
                        v.layoutParams = v.layoutParams
                    }
                }
                if (binding.flCutSlot.layoutParams.height != thumbHeight) {
                    binding.flCutSlot.layoutParams.height = thumbHeight
                    binding.flCutSlot.layoutParams = binding.flCutSlot.layoutParams
                }
            }

            val pageNumber = position + 1
            binding.tvPageNo.text = pageNumber.toString()
            bindThumb(position)
            binding.flSheet.setOnClickListener { onPageOpen(position) }

            // Rotate mode: the drop chip becomes a rotate button, highlighted once the page is
            // turned; the thumbnail previews the page's current rotation.
            if (isRotateMode) {
                val deg = rotations[position] ?: 0
                binding.flCutSlot.isVisible = false
                binding.vSelectedBorder.isVisible = false
                binding.ivDropChip.isVisible = true
                // A whole number of full turns (0, 360, 720) counts as upright.
                val turned = deg % 360 != 0
                binding.ivDropChip.setBackgroundResource(
                    if (turned) R.drawable.bg_page_check_turned else R.drawable.bg_page_check_idle,
                )
                binding.ivDropChip.setImageResource(R.drawable.ic_page_rotate)
                binding.ivDropChip.imageTintList = ColorStateList.valueOf(
                    if (turned) Color.WHITE
                    else ContextCompat.getColor(binding.root.context, R.color.doc_text_muted),
                )
                binding.ivDropChip.contentDescription =
                    binding.root.context.getString(R.string.SBUA2321)
                binding.ivDropChip.setOnClickListener { onRotate(position) }

                // Preview the page rotated by its current total angle, upright when un-rotated.
                binding.ivThumb.rotation = deg.toFloat()
                // A rotated sheet overhangs its layout box; shrink it so its short side (the
                // visible width while turned) spans the available width, keeping it inside the
                // card rather than bleeding out the sides or grid boundary.
                val scale = if (deg % 180 != 0 && thumbWidth > 0 && thumbHeight > 0) {
                    // Example: a 436 × 616 sheet turned 90° is scaled to 436 / 616 ≈ 0.71.
                    minOf(thumbWidth, thumbHeight).toFloat() / max(thumbWidth, thumbHeight)
                } else {
                    1f
                }
                binding.ivThumb.scaleX = scale
                binding.ivThumb.scaleY = scale
                // Rotating is a kept status, not a removal — keep the sheet fully opaque.
                binding.flSheet.alpha = 1f
                // Rotate mode never shows the cut slot or the selection state.
                return
            }

            if (!isAnyMode) {
                val ctx = binding.root.context
                // Reset any rotation left on a recycled thumbnail.
                binding.ivThumb.rotation = 0f
                binding.ivThumb.scaleX = 1f
                binding.ivThumb.scaleY = 1f
                binding.flCutSlot.isVisible = true
                binding.ivDropChip.isVisible = false
                binding.vSelectedBorder.isVisible = false
                binding.flSheet.contentDescription = null

                // Numbering is 1-based. The slot after page N marks the cut when cutAfterPage ==
                // N, and the last page has no slot after it.
                val pageIndex = pageNumber
                val isCutHere = pageIndex == cutAfterPage
                binding.ivCutChip.isVisible = pageIndex < pageCount
                binding.vSlotHint.isVisible = pageIndex < pageCount && !isCutHere
                binding.ivCutChip.setBackgroundResource(
                    if (isCutHere) R.drawable.bg_cut_chip else R.drawable.bg_cut_chip_idle,
                )
                binding.ivCutChip.setImageResource(R.drawable.ic_cut)
                binding.ivCutChip.imageTintList = ColorStateList.valueOf(
                    if (isCutHere) Color.WHITE else ContextCompat.getColor(ctx, R.color.doc_text_muted),
                )

                val canCut = pageIndex < pageCount
                binding.flCutSlot.setOnClickListener {
                    // position + 1 is this page's number, so the cut lands right after the tapped
                    // sheet.
                    if (canCut) setCut(position + 1)
                }
                binding.flCutSlot.isClickable = canCut
                // Fade the whole sheet once it falls past the cut, so the dropped pages read as
                // discarded.
                binding.flSheet.alpha =
                    if (pageNumber > cutAfterPage) 0.45f else 1f
                return
            }

            val ctx = binding.root.context
            // (Re)assert identity rotation in case this ViewHolder was previously bound to a
            // rotated page.
            binding.ivThumb.rotation = 0f
            binding.ivThumb.scaleX = 1f
            binding.ivThumb.scaleY = 1f
            val inSet = removedPages.contains(position)
            // Delete: a page in the set is dropped (faded). Selection: a page in the set is
            // kept, so the sense is inverted — included pages use the "picked" drawables.
            val struckThrough = if (isSelectionMode) !inSet else inSet
            binding.flCutSlot.isVisible = false
            binding.ivDropChip.isVisible = true
            binding.vSelectedBorder.isVisible = inSet
            // Selection and delete use different border drawables.
            binding.vSelectedBorder.setBackgroundResource(
                if (isSelectionMode) R.drawable.bg_page_thumb_picked
                else R.drawable.bg_page_thumb_selected,
            )
            binding.ivDropChip.setBackgroundResource(
                when {
                    // The not-in-set case is checked first, so both modes share the idle chip.
                    !inSet -> R.drawable.bg_page_check_idle
                    isSelectionMode -> R.drawable.bg_page_check_turned
                    else -> R.drawable.bg_page_check_on
                },
            )
            binding.ivDropChip.imageTintList = ColorStateList.valueOf(
                if (inSet) Color.WHITE
                else Color.TRANSPARENT,
            )
            binding.ivDropChip.contentDescription = ctx.getString(
                when {
                    isSelectionMode && inSet -> R.string.SBUA2336
                    isSelectionMode -> R.string.SBUA2335
                    inSet -> R.string.SBUA2305
                    else -> R.string.SBUA2304
                },
            )
            binding.ivDropChip.setOnClickListener { toggleRemoved(position) }
            binding.flSheet.alpha = if (struckThrough) 0.45f else 1f
        }

        fun bindThumb(position: Int) {
            val cachedThumb = renderer.cachedThumb(position)
            // A null bitmap clears any image left by a recycled holder, and the skeleton shows
            // until the render lands.
            binding.ivThumb.setImageBitmap(cachedThumb)
            binding.vSkeleton.isVisible = cachedThumb == null
        }
    }

    private companion object {
        const val PAYLOAD_THUMB = "PAYLOAD_THUMB"
        const val PAYLOAD_STATE = "PAYLOAD_STATE"
    }
}
