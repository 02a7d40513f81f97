/*
 * Lets the user reorder or drop the PDF files chosen for a merge, then returns the chosen order to
 * the caller. onCreate reads paired name and URI arrays from the intent and opens a renderer for
 * each file on the IO dispatcher. Files that fail to open are dropped before the source list and
 * the two-column page grid are shown. Both adapters read the shared sources list, and pages is
 * rebuilt from it after every move or removal. The merge button returns each remaining source's
 * originalIndex in its current order, and renderers are closed on removal and in onDestroy.
 */
package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.ActivityPdfMergeArrangeBinding
import app.locale2.AppLocales

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 合并 PDF 排版页：
 *  - 上半「来源文件」列表，可 ▲▼ 移动调整、×移除（至少保留2个）；
 *  - 下半页面预览：按当前顺序平铺各文件所有页（RecyclerView 网格）；
 *  - 渲染器在本页打开并持有（lifecycleScope 协程渲染缩略图）。
 */
class PdfMergeArrangeActivity : AppCompatActivity() {

    /** 一个来源文件（渲染器与 pageCount 在本页加载）。 */
    class SourceItem(
        val name: String,
        val uri: Uri,
        val originalIndex: Int,
        var renderer: PdfDocumentRenderer? = null,
        var pageCount: Int = 0
    )

    lateinit var binding: ActivityPdfMergeArrangeBinding
    /**
     * List order is the merge order, and pages stores indexes into this list, so refreshPreview
     * must run after any change to it.
     */
    @JvmField val sources = ArrayList<SourceItem>()
    /** 预览顺序：(来源索引, 该文件页码) 列表。 */
    var pages: List<Pair<Int, Int>> = emptyList()
    /**
     * Set in onCreate before any thumbnail is bound, and passed to renderThumb as the target size.
     */
    var thumbWidth = 0
    var thumbHeight = 0

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfMergeArrangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets so content is not drawn under the status and
        // navigation bars, and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        val names = intent.getStringArrayExtra("names") ?: emptyArray()
        val uris = intent.getStringArrayExtra("uris") ?: emptyArray()
        // Needs at least two files and one URI per name; otherwise the activity finishes without
        // calling setResult, so the caller sees RESULT_CANCELED.
        if (names.size < 2 || names.size != uris.size) { finish(); return }
        // originalIndex keeps each file's position in the caller's arrays, so the result stays
        // meaningful after reordering and removal.
        names.indices.forEach { i -> sources.add(SourceItem(names[i], Uri.parse(uris[i]), i)) }

        val sr = SRMapper.instance
        sr.set(binding.tvTitle, R.string.SBUA2353)
        sr.set(binding.tvHint, R.string.SBUA2354)
        sr.set(binding.btnMerge, R.string.SBUA2248)

        binding.llBack.setOnClickListener { finish() }
        binding.btnMerge.setOnClickListener {
            // For example, if the caller passed A, B, C, B was removed and C moved up, the result
            // is [2, 0].
            val order = sources.map { it.originalIndex }
            setResult(RESULT_OK, Intent().putExtra(RESULT_ORDER, order.toIntArray()))
            finish()
        }

        binding.rvSources.layoutManager = LinearLayoutManager(this)
        binding.rvSources.adapter = SourceAdapter()

        // 预览网格：2列
        binding.rvPreview.layoutManager = GridLayoutManager(this, 2)
        binding.rvPreview.adapter = PageAdapter()

        // 来源列表不自身嵌套滚动
        binding.rvSources.isNestedScrollingEnabled = false
        val dp = resources.displayMetrics.density
        // Screen width minus 48dp, halved for two columns; at 1080px and density 3 this is (1080 -
        // 144) / 2 = 468px. coerceAtLeast keeps the width from being zero or negative.
        val colWidth = ((resources.displayMetrics.widthPixels - 48 * dp) / 2f).toInt().coerceAtLeast(1)
        thumbWidth = colWidth
        thumbHeight = (140 * dp).toInt()

        // 在 IO 线程打开各来源的渲染器，期间显示转圈并禁用合并按钮
        binding.pbLoading.visibility = View.VISIBLE
        // Merging stays disabled until failed files are dropped, so the returned order can only
        // name files that opened.
        binding.btnMerge.isEnabled = false
        lifecycleScope.launch {
            val opened = withContext(Dispatchers.IO) {
                // runCatching turns each failed open into null without stopping the others, so
                // opened lines up index for index with sources.
                sources.map { runCatching { PdfDocumentRenderer.open(applicationContext, it.uri, it.name, 2) }.getOrNull() }
            }
            // onDestroy only closes renderers already stored in sources, and these are not yet
            // stored, so they are closed here if the activity is going away.
            if (isFinishing || isDestroyed) { opened.forEach { it?.close() }; return@launch }
            // Assigned by index before removeAll, while opened and sources still line up.
            opened.forEachIndexed { i, doc -> sources[i].renderer = doc; sources[i].pageCount = doc?.pageCount ?: 0 }
            sources.removeAll { it.renderer == null }
            // Fewer than two readable files cannot be merged, so the user is told and the activity
            // finishes with no result.
            if (sources.size < 2) {
                Toast.makeText(this@PdfMergeArrangeActivity, getString(R.string.SBUA2252), Toast.LENGTH_LONG).show()
                finish(); return@launch
            }
            binding.pbLoading.visibility = View.GONE
            binding.btnMerge.isEnabled = true
            // Called after removeAll so the height matches the final row count.
            capSourceListHeight()
            refreshPreview()
            binding.rvSources.adapter?.notifyDataSetChanged()
        }
    }

    /** 按当前顺序重建预览条目（每项带来源索引 + 该文件内页码），并刷新网格。 */
    fun refreshPreview() {
        // For example, sources with 2 and 3 pages give [(0,0), (0,1), (1,0), (1,1), (1,2)]. Each
        // call assigns a new list, and PageHolder relies on that identity.
        pages = sources.flatMapIndexed { si, s -> (0 until s.pageCount).map { si to it } }
        // Fills the label's placeholder with the total page count across all files.
        binding.tvPreviewLabel.text = SRMapper.instance.getStringValue(this, R.string.SBUA2355).replace("_value_", pages.size.toString())
        binding.rvPreview.adapter?.notifyDataSetChanged()
    }

    /** 来源列表按行数自适应高度，最多显示 4 行。 */
    private fun capSourceListHeight() {
        binding.rvSources.post {
            val rows = sources.size
            val dp = resources.displayMetrics.density
            // 一行高约 40dp
            val content = (rows * 40 * dp).coerceAtMost(4 * 40 * dp)
            val lp = binding.rvSources.layoutParams
            lp.height = content.toInt()
            binding.rvSources.layoutParams = lp
        }
    }

    /** 把来源从 [from] 移到 [to]，并刷新两个列表。 */
    fun move(from: Int, to: Int) {
        // Only the target is checked. Moving the first row up gives -1 and moving the last row
        // down gives size, and both are ignored.
        if (to < 0 || to >= sources.size) return
        // from and to always differ by one here, so this swaps two neighbouring rows.
        sources.add(to, sources.removeAt(from))
        binding.rvSources.adapter?.notifyDataSetChanged()
        refreshPreview()
        // Every page position after the moved file shifts, so the grid goes back to the top.
        binding.rvPreview.scrollToPosition(0)
    }

    /** 移除来源并关闭其渲染器（至少保留2个）。 */
    fun remove(index: Int) {
        // Keeps at least two sources and also rejects NO_POSITION, because the remove button
        // passes bindingAdapterPosition without checking it.
        if (sources.size <= 2 || index < 0 || index >= sources.size) return
        val rm = sources.removeAt(index)
        // This activity owns the renderer, so it is closed here. onDestroy only sees sources that
        // are still in the list.
        rm.renderer?.close()
        rm.renderer = null
        // A full refresh is needed because every row's number, arrow states and remove state
        // depend on its position and on the list size.
        binding.rvSources.adapter?.notifyDataSetChanged()
        refreshPreview()
        binding.rvPreview.scrollToPosition(0)
    }

    /** 来源文件行。 */
    inner class SourceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderView: TextView = view.findViewById(R.id.tv_order)
        val nameView: AutoSetText = view.findViewById(R.id.tv_name)
        val pagesView: AutoSetText = view.findViewById(R.id.tv_pages)
        val upButton: ImageView = view.findViewById(R.id.btn_up)
        val downButton: ImageView = view.findViewById(R.id.btn_down)
        val removeButton: ImageView = view.findViewById(R.id.btn_remove)

        /** @param i 行下标 */
        fun bind(i: Int) {
            val host = this@PdfMergeArrangeActivity
            val item = sources[i]
            // Shows a 1-based position in the merge order.
            orderView.text = (i + 1).toString()
            nameView.text = item.name
            pagesView.text = SRMapper.instance.getStringValue(host, R.string.SBUA2287).replace("_value_", item.pageCount.toString())

            val isFirst = i == 0
            val isLast = i == sources.size - 1
            upButton.isEnabled = !isFirst
            upButton.alpha = if (isFirst) 0.25f else 1f
            downButton.isEnabled = !isLast
            downButton.alpha = if (isLast) 0.25f else 1f
            // The position is read when the row is clicked rather than taken from i, because rows
            // shift after moves. NO_POSITION is skipped while an update is pending.
            upButton.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) move(pos, pos - 1)
            }
            downButton.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) move(pos, pos + 1)
            }

            // This is checked at bind time. remove refreshes every row, so all rows disable the
            // button once only two sources remain.
            val canRemove = sources.size > 2 // 至少保留2个
            removeButton.isEnabled = canRemove
            removeButton.alpha = if (canRemove) 1f else 0.25f
            removeButton.setOnClickListener { remove(bindingAdapterPosition) }
        }
    }

    /** 页预览网格单元：缩略图或骨架占位 + 页码标签。 */
    inner class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val skeletonView: View = view.findViewById(R.id.v_skeleton)
        val thumbView: ImageView = view.findViewById(R.id.iv_thumb)
        val pageNumberView: TextView = view.findViewById(R.id.tv_page_no)

        /** @param i 预览条目下标（用于判定异步回来时是否仍绑在原位，防滚动复用错位） */
        fun bind(i: Int) {
            val (srcIndex, pageIndex) = pages[i]
            // getOrNull keeps a stale index from throwing. The cell then keeps the skeleton and
            // starts no render.
            val s = sources.getOrNull(srcIndex)
            val doc = s?.renderer
            // The label is the page's position in the merged output, not its page number within
            // its own file.
            pageNumberView.text = (i + 1).toString()
            // 缓存命中直接上屏，未命中显示骨架占位并异步渲染
            val cached = doc?.cachedThumb(pageIndex)
            if (cached != null) {
                thumbView.setImageBitmap(cached)
                skeletonView.visibility = View.GONE
            } else {
                thumbView.setImageDrawable(null)
                skeletonView.visibility = View.VISIBLE // 骨架占位
                if (doc != null) {
                    // refreshPreview always assigns a new list, so comparing references later
                    // shows whether any move or removal happened while rendering.
                    val snapshot = pages
                    lifecycleScope.launch {
                        val bmp = withContext(Dispatchers.IO) {
                            // A failed render yields null, which leaves the skeleton visible.
                            runCatching { doc.renderThumb(pageIndex, thumbWidth, thumbHeight) }.getOrNull()
                        }
                        // 异步回来时该位置可能已 rebind 到别页：仅当仍绑定原条目才填图
                        if (bmp != null && bindingAdapterPosition == i && pages === snapshot) {
                            thumbView.setImageBitmap(bmp)
                            skeletonView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    inner class SourceAdapter : RecyclerView.Adapter<SourceHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceHolder =
            SourceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_merge_source, parent, false))
        /**
         * Both adapters count straight from the activity's shared lists, so each change to them
         * must be followed by a notify call.
         */
        override fun getItemCount(): Int = sources.size
        override fun onBindViewHolder(holder: SourceHolder, position: Int) = holder.bind(position)
    }

    inner class PageAdapter : RecyclerView.Adapter<PageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_merge_page, parent, false))
        override fun getItemCount(): Int = pages.size
        override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.bind(position)
    }

    override fun onDestroy() {
        // Closes the renderers of the files still listed; renderers of removed files were already
        // closed in remove.
        sources.forEach { it.renderer?.close() }
        sources.clear()
        super.onDestroy()
    }

    companion object {
        /** 结果键：合并顺序。 */
        const val RESULT_ORDER = "order"

        /**
         * Names and URIs are sent as parallel string arrays. They must have the same length and at
         * least two entries, or the activity finishes at once.
         */
        fun intent(context: Context, names: List<String>, uris: List<Uri>): Intent =
            Intent(context, PdfMergeArrangeActivity::class.java)
                .putExtra("names", names.toTypedArray())
                .putExtra("uris", uris.map { it.toString() }.toTypedArray())
    }
}
