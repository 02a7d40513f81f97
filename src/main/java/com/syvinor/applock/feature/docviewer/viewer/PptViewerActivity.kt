/*
 * Shows a presentation as a vertical list of slide bitmaps. loadPresentation opens the file on the
 * IO dispatcher and picks the OOXML or OLE2 parser from the source's magic. On the main thread it
 * then sets up the list and calls applyDisplayMetrics, which sizes the bitmaps from the list size,
 * the fit mode and the slide size in points. The adapter gets each slide through
 * renderSlideBitmap, which draws one slide at a time under bitmapLock. Scrolling drives
 * prefetchVisibleSlides and updateSlideCounter, and onRetry and onDestroy close the open slideshow
 * and the materialized document.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ViewerToolbarBinding
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.DocViewerSettings
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import com.syvinor.applock.feature.docviewer.MaterializedDocument
import com.syvinor.applock.feature.docviewer.adapter.PptSlideAdapter
import com.syvinor.applock.feature.docviewer.view.PdfZoomContainer
import app.docviewer.zoom.ItemSpacingDecoration
import app.docviewer.password.DocumentSource
import app.docviewer.password.asDocumentPasswordFailure

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.poi.hslf.usermodel.HSLFSlideShow
import org.apache.poi.poifs.filesystem.FileMagic
import org.apache.poi.xslf.usermodel.XMLSlideShow

class PptViewerActivity : BaseViewerActivity() {
    lateinit var toolbar: ViewerToolbarBinding
    lateinit var recyclerView: RecyclerView
    lateinit var zoomContainer: PdfZoomContainer
    private lateinit var tvSlideCounter: TextView
    lateinit var slideAdapter: PptSlideAdapter
    private lateinit var slideLayoutManager: LinearLayoutManager

    /**
     * Only one of xmlSlideShow and hslfSlideShow is read, chosen by legacyFormat; both are closed
     * and nulled on retry and on destroy.
     */
    var xmlSlideShow: XMLSlideShow? = null
    var hslfSlideShow: HSLFSlideShow? = null
    private var legacyFormat = false
    /**
     * Kept so it can be closed when a later load materializes a new copy, and on retry and
     * destroy.
     */
    private var document: MaterializedDocument? = null
    var password: String? = null
    /**
     * Set once a slideshow is open. Zero makes rendering, prefetching, the counter and the size
     * calculation return early.
     */
    private var slideCount = 0
 
    private val xmlRenderer = SlideRenderer()
    private val legacyRenderer = LegacySlideRenderer()
    /**
     * Every render takes this lock, so only one slide is drawn at a time even when several adapter
     * requests run on IO threads.
     */
    private val bitmapLock = Any()

    /** 幻灯片位图的渲染尺寸（像素） */
    private var renderWidth: Int = 1
    private var renderHeight: Int = 1
    /**
     * Slide size in points, 720 x 540 until applyDisplayMetrics reads the real size; renderBitmap
     * divides the pixel size by these to get the canvas scale.
     */
    private var slideWidthPt: Float = 720f
    private var slideHeightPt: Float = 540f

    var inverted: Boolean = false
    /**
     * When true, bitmaps are sized from the viewport height; otherwise from the list width.
     */
    var fitHeight: Boolean = false
    
    override fun onViewerCreate(savedInstanceState: Bundle?) {
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            )
            setBackgroundColor(Color.BLACK)
        }

        // A height of 0 with weight 1 gives the frame all the vertical space left after the
        // toolbar, which is inflated into root after it and so sits below.
        val contentFrame = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f,
            )
        }

        slideLayoutManager = LinearLayoutManager(this)
        recyclerView = RecyclerView(this).apply {
            layoutManager = slideLayoutManager
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            )
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // With clipping off, items scroll through the 8dp top and bottom padding instead of
            // being cut at its edge.
            clipChildren = false
            clipToPadding = false
            setBackgroundColor(
                ContextCompat.getColor(this@PptViewerActivity, R.color.pdf_viewer_page_bg)
            )
            val vPad = dpToPx(8)
            setPadding(0, vPad, 0, vPad)
            addItemDecoration(ItemSpacingDecoration(dpToPx(8)))
            // Each scroll step requests the slides now on screen and refreshes the counter.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    prefetchVisibleSlides()
                    updateSlideCounter()
                }
            })
        }

        // The list sits inside the zoom container, so zoom and rotation act on the whole list.
        zoomContainer = PdfZoomContainer(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            )
            addView(recyclerView)
        }
        contentFrame.addView(zoomContainer)

        tvSlideCounter = TextView(this).apply {
            text = "— / —"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4))
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.START
                setMargins(dpToPx(14), 0, 0, dpToPx(12))
            }
        }
        contentFrame.addView(tvSlideCounter)
        root.addView(contentFrame)

        toolbar = ViewerToolbarBinding.inflate(layoutInflater, root, true).also {
            it.vtBtnSearch.visibility = View.GONE
        }
        contentContainer.addView(root)

        // The adapter renders nothing itself here; each slide bitmap comes from renderSlideBitmap
        // through this callback.
        slideAdapter = PptSlideAdapter(
            lifecycleScope,
            { index -> renderSlideBitmap(index) },
        )

        // Switching fit mode needs the new render size, so applyDisplayMetrics runs again after
        // the adapter gets the mode.
        toolbar.vtBtnFitVertical.setOnClickListener { fitHeight = !fitHeight; slideAdapter.setFitMode(
            if (fitHeight) PptSlideAdapter.FitMode.FIT_HEIGHT else PptSlideAdapter.FitMode.FIT_WIDTH); applyDisplayMetrics(resources.displayMetrics); updateFitButton() }
        toolbar.vtBtnRotate.setOnClickListener {
            zoomContainer.rotate(90)
            recyclerView.requestLayout()
            slideAdapter.refreshAfterRasterChange()
        }
        toolbar.vtBtnInvert.setOnClickListener { inverted = !inverted; slideAdapter.setInverted(inverted) }
        toolbar.vtBtnShare.setOnClickListener { shareDocument() }
        updateFitButton()

        // Loading starts only after every view and the adapter exist, because the success path
        // uses them.
        loadPresentation()
    }

    private fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    private fun loadPresentation() {
        showLoading(getString(R.string.SBUA1145))
        DocViewerSettings.ensureInit()
        // Display metrics are read here, before the coroutine starts, and reused after the
        // document opens.
        val dm = resources.displayMetrics
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { openPresentation() }
                slideCount = slideCount()
                // An empty presentation is thrown so it lands in the same error view as a parse
                // failure.
                if (slideCount <= 0) throw IllegalStateException(applicationContext.getString(R.string.SBUA1096))
                 
                withContext(Dispatchers.Main) {
                    hideLoading()
                    setupRecyclerView()
                    applyDisplayMetrics(dm)
                    prefetchVisibleSlides()
                }
            } catch (e: Throwable) {
                // The current password is passed in, and the result's wrongPassword flag sets how
                // the prompt is shown; a null result means any other error.
                val passwordFailure = e.asDocumentPasswordFailure(password)
                withContext(Dispatchers.Main) {
                    if (passwordFailure != null) {
                        // Each entered password replaces the field and restarts the whole load,
                        // which materializes and opens the file again.
                        showPasswordPrompt(passwordFailure.wrongPassword) { enteredPassword ->
                            password = enteredPassword
                            loadPresentation()
                        }
                    } else {
                        showErrorView(
                            getString(R.string.SBUA1146)
                                .replace("_value1_", e.localizedMessage ?: e.javaClass.simpleName)
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The previous document is closed before the new one is stored, so
     * repeated loads after password prompts leave only one open. Formats other than OOXML and OLE2
     * throw.
     */
    private fun openPresentation() {
        val uri = getDocumentUri()
            ?: throw IllegalStateException(applicationContext.getString(R.string.SBUA1095))
        val materialized = DocumentMaterializer.materialize(applicationContext, uri, getDocumentName())
        document?.close()
        document = materialized
        val source = DocumentSource.resolve(materialized, password)
        when (source.magic) {
            FileMagic.OOXML -> {
                legacyFormat = false
                // A LinkageError raised while building the OOXML slideshow is rethrown as an
                // IllegalStateException carrying a localized message, which the error view then
                // shows.
                try { source.read { xmlSlideShow = XMLSlideShow(it) } }
                catch (e: LinkageError) {
                    throw IllegalStateException(applicationContext.getString(R.string.SBUA1095), e)
                }
            }
            FileMagic.OLE2 -> {
                legacyFormat = true
                source.read { hslfSlideShow = HSLFSlideShow(it) }
            }
            else -> throw IllegalStateException("Unsupported presentation format: ${source.magic}")
        }
    }

    /**
     * A missing slideshow counts as zero slides.
     */
    private fun slideCount(): Int =
        if (legacyFormat) hslfSlideShow?.slides?.size ?: 0 else xmlSlideShow?.slides?.size ?: 0

    private suspend fun renderSlideBitmap(index: Int): Bitmap? {
        // Out-of-range requests return null without rendering. renderWidth and renderHeight are
        // read inside the lock, so a render that starts after applyDisplayMetrics uses the new
        // size.
        if (index < 0 || index >= slideCount) return null
        return withContext(Dispatchers.IO) {
            synchronized(bitmapLock) {
                createSlideBitmap(index, renderWidth, renderHeight)
            }
        }
    }

    /** 内存不足时回收后以 0.75 倍尺寸重试一次 */
    private fun createSlideBitmap(index: Int, width: Int, height: Int): Bitmap? =
        try { renderBitmap(index, width, height) }
        catch (e: OutOfMemoryError) {
            // On OutOfMemoryError, garbage collection is requested and one retry runs at 75
            // percent size, e.g. 1080 x 810 becomes 810 x 607. Any other failure, or a failed
            // retry, gives null.
            System.gc()
            try {
                renderBitmap(index, (width * 0.75f).toInt().coerceAtLeast(1), (height * 0.75f).toInt().coerceAtLeast(1))
            } catch (e: Throwable) { null }
        } catch (e: Throwable) { null }

    private fun renderBitmap(index: Int, scaledWidth: Int, scaledHeight: Int): Bitmap? {
        // Pixels per point on each axis, e.g. a 1080 px bitmap for a 720 pt slide gives 1.5, so
        // the renderers draw in slide points.
        val scaleX = scaledWidth / slideWidthPt
        val scaleY = scaledHeight / slideHeightPt
        val out = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val cv = Canvas(out)
        // The slide is drawn over a white fill.
        cv.drawColor(Color.WHITE)
        cv.scale(scaleX, scaleY)
        try {
            if (legacyFormat) legacyRenderer.renderSlide(hslfSlideShow!!.slides[index], cv, slideWidthPt, slideHeightPt)
            else xmlRenderer.renderSlide(xmlSlideShow!!.slides[index], cv, 0f, 0f)
            return out
        } catch (e: LinkageError) { out.recycle(); return null }
        catch (e: Throwable) { out.recycle(); return null }
    }

    /**
     * 根据列表尺寸与适配模式计算幻灯片位图的渲染尺寸。
     */
    fun applyDisplayMetrics(metrics: DisplayMetrics) {
        // Returns until the adapter exists. Before the first layout the list has no size, so the
        // screen size is used instead.
        if (!::slideAdapter.isInitialized) return
        val listWidthPx = recyclerView.width.takeIf { it > 0 } ?: metrics.widthPixels
        val viewportHeightPx = recyclerView.height.takeIf { it > 0 } ?: metrics.heightPixels

        slideAdapter.setListWidthPx(listWidthPx)
        slideAdapter.setViewportHeightPx(viewportHeightPx)
        // The adapter gets the list sizes even with zero slides; the slide and bitmap sizes are
        // computed only once a slideshow is loaded.
        if (slideCount <= 0) return

        val fit = fitHeight
        val pts = if (legacyFormat) legacyRenderer.slideSizePoints(hslfSlideShow!!)
                  else xmlRenderer.slideSizePoints(xmlSlideShow!!)
        slideWidthPt = pts.first; slideHeightPt = pts.second

        val maxEdge = maxBitmapEdgePx()

        var w = (listWidthPx * 1.0f).toInt().coerceAtLeast(1)
        var h = (viewportHeightPx * 1.0f).toInt().coerceAtLeast(1)
        // Fit height keeps the viewport height and derives the width: a 720 x 540 pt slide in a
        // 1920 px viewport gives 2560 px. Fit width keeps the list width: 1080 px gives a height
        // of 810 px.
        if (fit) {
            w = ((slideWidthPt * h) / slideHeightPt).toInt().coerceAtLeast(1)
        } else {
            h = ((slideHeightPt * w) / slideWidthPt).toInt().coerceAtLeast(1)
        }
        // 缩放到不超过 4096 或 2048 的最大边长
        val (adjW, adjH) = scaleDownToFit(w, h, maxEdge)
        // For 2560 x 1920 with a 2048 limit the scale is 0.8, giving 2048 x 1536;
        // refreshAfterRasterChange then lets the adapter pick up the new size.
        renderWidth = adjW
        renderHeight = adjH
        slideAdapter.refreshAfterRasterChange()
    }

    /**
     * The mode, inversion and slide count are given to the adapter before it is attached.
     */
    private fun setupRecyclerView() {
        if (::slideAdapter.isInitialized) {
            slideAdapter.setFitMode(if (fitHeight) PptSlideAdapter.FitMode.FIT_HEIGHT else PptSlideAdapter.FitMode.FIT_WIDTH)
        }
        slideAdapter.setInverted(inverted)
        slideAdapter.submitSlideCount(slideCount)
        recyclerView.adapter = slideAdapter

        updateSlideCounter()
        // The listener removes itself first, so it runs once. It recomputes sizes when the list
        // has a real measured size.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                applyDisplayMetrics(resources.displayMetrics)
                if (slideCount > 0 && slideAdapter.itemCount > 0) prefetchVisibleSlides()
                updateSlideCounter()
            }
        })
    }

    fun prefetchVisibleSlides() {
        if (!::slideAdapter.isInitialized || slideCount <= 0) return
        val first = slideLayoutManager.findFirstVisibleItemPosition()
        val last = slideLayoutManager.findLastVisibleItemPosition()
        // Before layout no position is visible, so only slide 0 is requested.
        if (first < 0 || last < 0) {
            if (slideCount > 0) slideAdapter.prefetchRange(0, 0)
            return
        }
        slideAdapter.prefetchRange(first, last)
    }

    fun updateSlideCounter() {
        if (slideCount <= 0) { tvSlideCounter.text = "— / —"; return }
        val first = slideLayoutManager.findFirstVisibleItemPosition()
        val last = slideLayoutManager.findLastVisibleItemPosition()
        // The counter shows the middle visible slide, e.g. first 3 and last 5 show 5 / N. When the
        // list cannot scroll further and the last slide is visible, it shows the last slide.
        val n = when {
            first < 0 -> 0
            !recyclerView.canScrollVertically(1) && last >= slideCount - 1 -> slideCount - 1
            last >= 0 -> (first + last) / 2
            else -> first
        }
        tvSlideCounter.text = "${n + 1} / ${slideCount}"
    }

    fun updateFitButton() {
        if (fitHeight) {
            toolbar.vtIvFitVertical.setImageResource(R.drawable.ic_pdf_fit_horizontal)
            toolbar.vtTvFitVertical.setText(R.string.SBUA1303)
        } else {
            toolbar.vtIvFitVertical.setImageResource(R.drawable.ic_pdf_fit_vertical)
            toolbar.vtTvFitVertical.setText(R.string.SBUA1302)
        }
        // The white tint and text colour are set again on every call, whichever mode is active.
        toolbar.vtIvFitVertical.imageTintList = ColorStateList.valueOf(Color.WHITE)
        toolbar.vtTvFitVertical.setTextColor(Color.WHITE)
    }

    override fun onDestroy() {
        // The adapter is released before the slideshows and the document are closed.
        if (::slideAdapter.isInitialized) slideAdapter.release()
        xmlSlideShow?.close()
        xmlSlideShow = null
        hslfSlideShow?.close()
        hslfSlideShow = null
        document?.close()
        document = null
        super.onDestroy()
    }

    /**
     * All load state is reset, the adapter cache is cleared and slideCount returns to zero, so the
     * guards hold until the new load finishes.
     */
    override fun onRetry() {
        xmlSlideShow?.close()
        xmlSlideShow = null
        hslfSlideShow?.close()
        hslfSlideShow = null
        legacyFormat = false
        document?.close()
        document = null
        if (::slideAdapter.isInitialized) {
            slideAdapter.clearCache()
        }
        slideCount = 0
        loadPresentation()
    }

    companion object {
        /** Android ≤11 用 2048，其余用 4096 */
        private fun maxBitmapEdgePx(): Int = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) 2048 else 4096

        /** 等比缩小，使两边都不超过 maxEdge。 */
        private fun scaleDownToFit(w: Int, h: Int, maxEdge: Int): Pair<Int, Int> {
            val maxSide = maxEdge.toFloat()
            // Sizes already within maxEdge are returned unchanged.
            if (w <= maxEdge && h <= maxEdge) return w to h
            // The smaller ratio is used, so the longer side lands on maxEdge and the aspect ratio
            // is kept.
            val scale = min(maxSide / w, maxSide / h)
            return (w * scale).toInt().coerceAtLeast(1) to (h * scale).toInt().coerceAtLeast(1)
        }
    }
}
