/*
 * Lets the user pick PDF documents from a searchable list and hands them back to the caller
 * through a result Intent. onCreate scans and loads PDFs from DocumentRepository on the IO
 * dispatcher, sorts them newest first into allDocs, and applyQuery derives visibleDocs from
 * allDocs and query for the adapter. A nonzero confirm resource switches to multi mode: row taps
 * toggle ids in picked, and the confirm button is enabled only once two or more are picked. In
 * single mode, a tap returns that document at once. resultOf and documentsOf turn a document list
 * into parallel arrays and back.
 */
package com.syvinor.applock.feature.pdftools

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PdfPickerBinding
import app.locale2.AppLocales
import app.ui.textsizing.TextSizeHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.docviewer.model.DocumentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picker de arquivos com busca acima da lista.
 *
 * Uso:
 *  - Single pick: [single] retorna 1 documento.
 *  - Multi pick: [multi] retorna 2+ documentos no intent de resultado.
 *
 * A lista é ordenada por data (mais recente primeiro). A busca filtra por
 * nome de arquivo (case-insensitive).
 */
class PdfPickerActivity : AppCompatActivity() {

    /**
     * Wraps the base context before the superclass stores it, so resources resolve through the
     * context returned by AppLocales.wrap.
     */
    override fun attachBaseContext(newBase: android.content.Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    companion object {
        /**
         * Title and hint ids fall back to defaults in onCreate; the presence of a nonzero confirm
         * id is what turns on multi mode.
         */
        const val EXTRA_TITLE_RES = "title_res"
        const val EXTRA_HINT_RES = "hint_res"
        const val EXTRA_CONFIRM_RES = "confirm_res"

        /**
         * Result extras are parallel arrays: index i in every array describes the same document.
         */
        const val EXTRA_IDS = "ids"
        const val EXTRA_NAMES = "names"
        const val EXTRA_URIS = "uris"
        const val EXTRA_SIZES = "sizes"
        const val EXTRA_MODIFIED = "modified"
        const val EXTRA_KEYS = "keys"
        const val EXTRA_PATHS = "paths"

        /**
         * Leaves out the confirm extra, so confirmResId reads 0 and a row tap finishes with one
         * document.
         */
        fun single(
            context: android.content.Context,
            @StringRes titleRes: Int,
            @StringRes hintRes: Int,
        ): Intent = Intent(context, PdfPickerActivity::class.java)
            .putExtra(EXTRA_TITLE_RES, titleRes)
            .putExtra(EXTRA_HINT_RES, hintRes)

        /**
         * Builds on single and adds the confirm label, whose nonzero id also switches the activity
         * to multi mode.
         */
        fun multi(
            context: android.content.Context,
            @StringRes titleRes: Int,
            @StringRes hintRes: Int,
            @StringRes confirmRes: Int,
        ): Intent = single(context, titleRes, hintRes)
            .putExtra(EXTRA_CONFIRM_RES, confirmRes)

        /** Serializa docs selecionados em um Intent de resultado. */
        fun resultOf(docs: List<DocumentFile>): Intent = Intent()
            .putExtra(EXTRA_IDS, docs.map { it.id }.toLongArray())
            .putExtra(EXTRA_NAMES, docs.map { it.name }.toTypedArray())
            .putExtra(EXTRA_URIS, docs.map { it.uri.toString() }.toTypedArray())
            .putExtra(EXTRA_SIZES, docs.map { it.size }.toLongArray())
            .putExtra(EXTRA_MODIFIED, docs.map { it.lastModified }.toLongArray())
            .putExtra(EXTRA_KEYS, docs.map { it.contentKey }.toTypedArray())
            .putExtra(EXTRA_PATHS, docs.map { it.filePath ?: "" }.toTypedArray())

        /** Desserializa docs selecionados de um Intent de resultado. */
        fun documentsOf(intent: Intent?): List<DocumentFile> {
            // Any missing array gives an empty list instead of a partial one.
            if (intent == null) return emptyList()
            val ids = intent.getLongArrayExtra(EXTRA_IDS) ?: return emptyList()
            val names = intent.getStringArrayExtra(EXTRA_NAMES) ?: return emptyList()
            val uris = intent.getStringArrayExtra(EXTRA_URIS) ?: return emptyList()
            val sizes = intent.getLongArrayExtra(EXTRA_SIZES) ?: return emptyList()
            val modified = intent.getLongArrayExtra(EXTRA_MODIFIED) ?: return emptyList()
            val keys = intent.getStringArrayExtra(EXTRA_KEYS) ?: return emptyList()
            val paths = intent.getStringArrayExtra(EXTRA_PATHS) ?: return emptyList()
            // The list length comes from ids; resultOf fills all seven arrays from the same list,
            // so their lengths agree.
            if (ids.size != names.size) return emptyList()
            // Type is always set to PDF, and an empty path becomes null again, which undoes
            // resultOf's mapping of a null filePath to "".
            return List(ids.size) { i ->
                DocumentFile(
                    id = ids[i],
                    name = names[i],
                    uri = android.net.Uri.parse(uris[i]),
                    size = sizes[i],
                    lastModified = modified[i],
                    type = DocType.PDF,
                    contentKey = keys[i],
                    filePath = paths[i].takeIf { it.isNotEmpty() },
                )
            }
        }
    }

    /**
     * Set in onCreate; applyQuery, onRowClick and updateConfirmState all rely on it.
     */
    private lateinit var binding: PdfPickerBinding

    /**
     * 0 means single mode; any other value is both the confirm button's text and the multi-mode
     * flag.
     */
    private var confirmResId: Int = 0

    /** Lista completa (antes do filtro). */
    @JvmField var allDocs: List<DocumentFile> = emptyList()

    /** Lista exibida no recycler (após o filtro). */
    private var visibleDocs: List<DocumentFile> = emptyList()

    /** Texto atual da busca. */
    @JvmField var query: String = ""

    /** IDs dos arquivos marcados (modo multi). Persistem entre filtragens. */
    @JvmField val picked: MutableList<Long> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PdfPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, TypedDispatcher(10))

        // A missing extra yields 0, so intents from single stay in single mode.
        confirmResId = intent.getIntExtra(PdfPickerActivity.EXTRA_CONFIRM_RES, 0)

        val sr = SRMapper.instance
        // Falls back to built-in title and hint strings when the caller passed none.
        sr.set(binding.tvTitle, intent.getIntExtra(PdfPickerActivity.EXTRA_TITLE_RES, R.string.SBUA2261))
        sr.set(binding.tvHint, intent.getIntExtra(PdfPickerActivity.EXTRA_HINT_RES, R.string.SBUA2340))
        sr.set(binding.tvEmpty, R.string.SBUA1098)

        binding.llBack.setOnClickListener(com.syvinor.applock.feature.pdftools.PdfPickerClickListener(this, 0))

        binding.rvFiles.layoutManager = LinearLayoutManager(this)
        binding.rvFiles.adapter = FileListAdapter()

        TextSizeHelper.applySearchViewDp(binding.searchView)
        binding.searchView.setOnQueryTextListener(com.syvinor.applock.feature.pdftools.PdfPickerQueryListener(this))

        // The confirm bar appears only in multi mode; updateConfirmState runs here so the count
        // shows zero and the button starts disabled.
        if (confirmResId != 0) {
            binding.llConfirmBar.visibility = View.VISIBLE
            sr.set(binding.btnConfirm, confirmResId)
            binding.btnConfirm.setOnClickListener(com.syvinor.applock.feature.pdftools.PdfPickerClickListener(this, 1))
            updateConfirmState()
        }

        // The spinner stays visible until the background load delivers its list.
        binding.pbLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            val docs = withContext(Dispatchers.IO) {
                val repo = DocumentRepository(applicationContext)
                // A failed scan is ignored, and the PDFs the repository already holds are still
                // listed.
                runCatching { repo.scanDocuments() }
                repo.getByType(DocType.PDF)
                    .sortedWith(com.syvinor.applock.feature.pdftools.DateDescComparator())
            }
            // The activity may finish while IO runs, so its views are left alone in that case.
            if (isFinishing || isDestroyed) return@launch
            allDocs = docs
            binding.pbLoading.visibility = View.GONE
            // Runs the current query, so text typed during loading already filters the first list
            // shown.
            applyQuery()
        }
    }

    /** Aplica o filtro atual à lista completa e atualiza o recycler. */
    fun applyQuery() {
        // Trimming makes a blank query show everything; " rep " matches "Report.pdf" without
        // regard to case.
        val q = query.trim()
        visibleDocs = if (q.isEmpty()) {
            allDocs
        } else {
            allDocs.filter { it.name.contains(q, ignoreCase = true) }
        }
        binding.tvEmpty.visibility = if (visibleDocs.isEmpty()) View.VISIBLE else View.GONE
        // The whole list object is replaced, so a full refresh is needed rather than item-level
        // updates.
        binding.rvFiles.adapter?.notifyDataSetChanged()
    }

    /** Clique numa linha: no modo multi alterna a marcação; no modo single devolve o documento. */
    internal fun onRowClick(position: Int) {
        // A position can go stale after filtering, so an out-of-range index is ignored.
        val doc = visibleDocs.getOrNull(position) ?: return
        if (confirmResId != 0) {
            // remove returns false when the id was not picked, so this toggles it; ids rather than
            // positions keep picks valid across filters.
            if (!picked.remove(doc.id)) {
                picked.add(doc.id)
            }
            // Only the tapped row is rebound to update its checkbox.
            binding.rvFiles.adapter?.notifyItemChanged(position)
            updateConfirmState()
            return
        }
        setResult(RESULT_OK, resultOf(listOf(doc)))
        finish()
    }

    private fun updateConfirmState() {
        val sr = SRMapper.instance
        // Puts the pick count into the string's "_value_" placeholder.
        binding.tvCount.text = sr.getStringValue(this, R.string.SBUA1215)
            .replace("_value_", picked.size.toString())
        // With 1 pick the button is disabled and dimmed to 0.4 alpha; with 2 it becomes enabled at
        // full opacity.
        val enabled = picked.size >= 2
        binding.btnConfirm.isEnabled = enabled
        binding.btnConfirm.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Reads visibleDocs directly, so every reassignment of that list has to be followed by a
     * notify call.
     */
    private inner class FileListAdapter : RecyclerView.Adapter<PdfPickerActivity.FileViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfPickerActivity.FileViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pdf_pick, parent, false)
            return FileViewHolder(view)
        }

        override fun getItemCount(): Int = visibleDocs.size

        override fun onBindViewHolder(holder: PdfPickerActivity.FileViewHolder, position: Int) = holder.bind(position)
    }

    /**
     * Inner, so bind can read visibleDocs, picked and confirmResId from the activity.
     */
    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.cb_select)
        val fileName: TextView = view.findViewById(R.id.tv_file_name)
        val fileMeta: TextView = view.findViewById(R.id.tv_file_meta)

        fun bind(position: Int) {
            val doc = visibleDocs[position]
            fileName.text = doc.name
            fileMeta.text = doc.displayDate
            // Checkboxes show only in multi mode; their state comes from picked, so it stays
            // correct when a recycled view is bound to another row.
            checkBox.visibility = if (confirmResId != 0) View.VISIBLE else View.GONE
            checkBox.isChecked = picked.contains(doc.id)
            itemView.setOnClickListener(com.syvinor.applock.feature.pdftools.SwitchClickListener(this@PdfPickerActivity, this, 0))
        }
    }
}
