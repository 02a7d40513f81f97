package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.databinding.ViewerToolbarBinding
import app.docviewer.password.DocumentSource
import app.docviewer.password.asDocumentPasswordFailure
import com.google.android.material.tabs.TabLayout
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.DocViewerSettings
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.ss.usermodel.WorkbookFactory
import org.apache.poi.ss.util.CellRangeAddress

/**
 * Shows an XLS or XLSX workbook: each sheet becomes an HTML table in a WebView, one tab per sheet,
 * with search, colour inversion and share on the bottom toolbar.
 */
class ExcelViewerActivity : BaseViewerActivity() {

    lateinit var toolbar: ViewerToolbarBinding
    lateinit var webView: WebView
    lateinit var tabLayout: TabLayout
    lateinit var searchOverlay: LinearLayout
    lateinit var etSearch: EditText
    lateinit var tvSearchCount: TextView

    /** True while the sheet is shown inverted (see ExcelToolbarClickListener mode 5). */
    var loading: Boolean = false
    var password: String? = null

    /** Sheet name to its HTML page, in workbook order. */
    private var sheets: List<Pair<String, String>> = emptyList()

    override fun onViewerCreate(savedInstanceState: Bundle?) {
        val dp = resources.displayMetrics.density
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        searchOverlay = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.parseColor("#263238"))
            setPadding((8 * dp).toInt(), (4 * dp).toInt(), (8 * dp).toInt(), (4 * dp).toInt())
            visibility = View.GONE
        }
        etSearch = EditText(this).apply {
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setTextColor(Color.WHITE)
            setHintTextColor(Color.LTGRAY)
            hint = getString(R.string.doc_search_hint)
            setOnEditorActionListener(SearchEditorActionListener(this@ExcelViewerActivity, 1))
        }
        searchOverlay.addView(etSearch, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        tvSearchCount = TextView(this).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setPadding((8 * dp).toInt(), 0, (8 * dp).toInt(), 0)
        }
        searchOverlay.addView(tvSearchCount)
        for ((icon, mode) in listOf(
            android.R.drawable.arrow_up_float to 0,
            android.R.drawable.arrow_down_float to 1,
            android.R.drawable.ic_menu_close_clear_cancel to 2,
        )) {
            searchOverlay.addView(
                ImageView(this).apply {
                    setImageResource(icon)
                    setPadding((8 * dp).toInt(), (8 * dp).toInt(), (8 * dp).toInt(), (8 * dp).toInt())
                    setOnClickListener(ExcelToolbarClickListener(this@ExcelViewerActivity, mode))
                },
            )
        }
        root.addView(searchOverlay, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        tabLayout = TabLayout(this).apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            addOnTabSelectedListener(ExcelTabSelectionListener(this@ExcelViewerActivity))
        }
        root.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        webView = WebView(this).apply {
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = false
            setFindListener(FindResultListener(this@ExcelViewerActivity, 1))
        }
        root.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        toolbar = ViewerToolbarBinding.inflate(layoutInflater, root, true)
        toolbar.vtBtnFitVertical.visibility = View.GONE
        toolbar.vtBtnRotate.visibility = View.GONE
        toolbar.vtBtnSearch.setOnClickListener(ExcelToolbarClickListener(this, 4))
        toolbar.vtBtnInvert.setOnClickListener(ExcelToolbarClickListener(this, 5))
        toolbar.vtBtnShare.setOnClickListener(ExcelToolbarClickListener(this, 6))
        contentContainer.addView(root)

        loadWorkbook()
    }

    private fun loadWorkbook() {
        showLoading(getString(R.string.SBUA1094))
        DocViewerSettings.ensureInit()
        val uri = getDocumentUri()
        lifecycleScope.launch {
            try {
                if (uri == null) throw IllegalStateException(getString(R.string.SBUA1095))
                val pages = withContext(Dispatchers.IO) {
                    DocumentMaterializer.materialize(applicationContext, uri, getDocumentName()).use { doc ->
                        DocumentSource.resolve(doc, password).read { stream ->
                            WorkbookFactory.create(stream).use { workbook -> workbookToHtml(workbook) }
                        }
                    }
                }
                if (pages.isEmpty()) throw IllegalStateException(getString(R.string.SBUA1096))
                sheets = pages
                hideLoading()
                tabLayout.removeAllTabs()
                for ((name, _) in pages) tabLayout.addTab(tabLayout.newTab().setText(name), false)
                tabLayout.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
                tabLayout.getTabAt(0)?.select()
                showSheet(0)
            } catch (e: Throwable) {
                val passwordFailure = e.asDocumentPasswordFailure(password)
                if (passwordFailure != null) {
                    showPasswordPrompt(passwordFailure.wrongPassword) { entered ->
                        password = entered
                        loadWorkbook()
                    }
                } else {
                    showErrorView(
                        getString(R.string.SBUA1146).replace("_value1_", e.localizedMessage ?: e.javaClass.simpleName),
                    )
                }
            }
        }
    }

    fun showSheet(index: Int) {
        val html = sheets.getOrNull(index)?.second ?: return
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    fun closeSearch() {
        webView.clearMatches()
        tvSearchCount.text = ""
        etSearch.setText("")
        searchOverlay.visibility = View.GONE
    }

    fun closeViewer() {
        finish()
    }

    override fun onRetry() {
        loadWorkbook()
    }

    companion object {
        /** Rows and columns beyond these are left out, so a huge sheet still fits in memory. */
        const val MAX_ROWS = 2000
        const val MAX_COLUMNS = 100

        /** One HTML page per sheet: values as Excel formats them, merged cells spanned, alignment kept. */
        fun workbookToHtml(workbook: Workbook): List<Pair<String, String>> {
            val formatter = DataFormatter()
            val evaluator = runCatching { workbook.creationHelper.createFormulaEvaluator() }.getOrNull()
            return (0 until workbook.numberOfSheets).map { i ->
                val sheet = workbook.getSheetAt(i)
                workbook.getSheetName(i) to sheetToHtml(sheet, formatter, evaluator)
            }
        }

        private fun sheetToHtml(
            sheet: Sheet,
            formatter: DataFormatter,
            evaluator: org.apache.poi.ss.usermodel.FormulaEvaluator?,
        ): String {
            val lastRow = minOf(sheet.lastRowNum, MAX_ROWS - 1)
            var lastCol = -1
            for (r in 0..lastRow) lastCol = maxOf(lastCol, (sheet.getRow(r)?.lastCellNum?.toInt() ?: 0) - 1)
            lastCol = minOf(lastCol, MAX_COLUMNS - 1)
            val merged: List<CellRangeAddress> = sheet.mergedRegions
            val sb = StringBuilder()
            sb.append("<html><head><meta name=\"viewport\" content=\"width=device-width\"/><style>")
            sb.append("body{margin:0;background:#fff;font-family:sans-serif;font-size:13px}")
            sb.append("table{border-collapse:collapse}td{border:1px solid #d0d0d0;padding:2px 6px;white-space:nowrap;vertical-align:top}")
            sb.append("th{background:#f1f3f4;color:#555;border:1px solid #d0d0d0;padding:2px 6px;font-weight:normal}")
            sb.append("</style></head><body><table>")
            if (lastCol >= 0) {
                sb.append("<tr><th></th>")
                for (c in 0..lastCol) sb.append("<th>").append(columnName(c)).append("</th>")
                sb.append("</tr>")
            }
            for (r in 0..lastRow) {
                if (lastCol < 0) break
                val row = sheet.getRow(r)
                sb.append("<tr><th>").append(r + 1).append("</th>")
                var c = 0
                while (c <= lastCol) {
                    val region = merged.firstOrNull { it.isInRange(r, c) }
                    if (region != null && (region.firstRow != r || region.firstColumn != c)) {
                        c++
                        continue
                    }
                    val cell = row?.getCell(c)
                    sb.append("<td")
                    if (region != null) {
                        sb.append(" rowspan=\"").append(region.lastRow - region.firstRow + 1).append('"')
                        sb.append(" colspan=\"").append(minOf(region.lastColumn, lastCol) - c + 1).append('"')
                    }
                    cellStyle(cell)?.let { sb.append(" style=\"").append(it).append('"') }
                    sb.append('>')
                    sb.append(TextUtils.htmlEncode(cellText(cell, formatter, evaluator)))
                    sb.append("</td>")
                    c += if (region != null) minOf(region.lastColumn, lastCol) - c + 1 else 1
                }
                sb.append("</tr>")
            }
            sb.append("</table></body></html>")
            return sb.toString()
        }

        private fun cellText(cell: Cell?, formatter: DataFormatter, evaluator: org.apache.poi.ss.usermodel.FormulaEvaluator?): String {
            if (cell == null) return ""
            return try {
                formatter.formatCellValue(cell, evaluator)
            } catch (e: Exception) {
                // A formula the evaluator cannot compute shows its cached value.
                runCatching { formatter.formatCellValue(cell) }.getOrDefault("")
            }
        }

        private fun cellStyle(cell: Cell?): String? {
            val style = cell?.cellStyle ?: return null
            val css = StringBuilder()
            when (CellAlignSwitchMap.`$EnumSwitchMapping$0`[style.alignment.ordinal]) {
                1 -> css.append("text-align:center;")
                2 -> css.append("text-align:right;")
            }
            when (CellAlignSwitchMap.`$EnumSwitchMapping$1`[style.verticalAlignment.ordinal]) {
                1 -> css.append("vertical-align:middle;")
                2 -> css.append("vertical-align:bottom;")
            }
            if (style.wrapText) css.append("white-space:normal;")
            return css.toString().ifEmpty { null }
        }

        /** 0 → A, 25 → Z, 26 → AA. */
        fun columnName(index: Int): String {
            var n = index + 1
            val sb = StringBuilder()
            while (n > 0) {
                val rem = (n - 1) % 26
                sb.append('A' + rem)
                n = (n - 1) / 26
            }
            return sb.reverse().toString()
        }
    }
}
