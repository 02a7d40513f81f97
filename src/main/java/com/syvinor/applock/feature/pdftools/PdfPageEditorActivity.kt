/*
 * Opens the PDF on the IO dispatcher, then on the main thread either passes the renderer to
 * startEditing or shows a toast and finishes. The editing mode travels in the intent as the enum's
 * name.
 */
package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfPageEditorActivity : PdfPageEditorBase() {

    enum class EditorMode { SPLIT, EXTRACT, DELETE, ROTATE, EXPORT }

    companion object {
        fun intent(context: Context, doc: DocumentFile, mode: EditorMode): Intent =
            Intent(context, PdfPageEditorActivity::class.java)
                .putExtra(EXTRA_URI, doc.uri)
                .putExtra(EXTRA_NAME, doc.name)
                .putExtra(EXTRA_MODE, mode.name)
    }

    /**
     * Set only after a successful open that passes the page-count check, so a rejected or failed
     * document leaves it null.
     */
    private var renderer: PdfDocumentRenderer? = null

    /** 在 IO 執行緒開啟文件；頁數不足時提示並結束，開啟失敗時顯示錯誤並結束。*/
    override fun openDocument(uri: Uri) {
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                runCatching { PdfDocumentRenderer.open(this@PdfPageEditorActivity, uri, fileName) }
            }
            // The activity may have closed while the file was opening. The renderer is closed here
            // because nothing else will hold it.
            if (isFinishing || isDestroyed) { res.getOrNull()?.close(); return@launch }
            binding.progress.isVisible = false
            // Documents under two pages are rejected unless in single-image or scanner mode. For
            // example, a one-page PDF in normal mode closes the renderer, shows a mode-specific
            // toast and finishes.
            res.onSuccess { r ->
                if (r.pageCount < 2 && !isSingleImageMode && !isFromScanner) {
                    r.close()
                    Toast.makeText(this@PdfPageEditorActivity,
                        getString(if (isIdCard) R.string.SBUA2301
                                  else if (isPassport) R.string.SBUA2462
                                  else R.string.SBUA2259),
                        Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    renderer = r
                    startEditing(r)
                }
            }.onFailure {
                Toast.makeText(this@PdfPageEditorActivity, errorMessage(it), Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }
}
