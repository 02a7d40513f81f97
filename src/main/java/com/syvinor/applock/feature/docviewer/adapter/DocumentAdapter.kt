/*
 * Shows DocumentFile rows in a RecyclerView and forwards taps to the four callbacks supplied by
 * the caller. ListAdapter diffs each submitted list with DiffCallback. setMultiSelectState stores
 * the mode and the selected ids, then rebinds every row. bind reads those two fields on every call
 * to decide which controls are visible and which listeners are attached.
 */
package com.syvinor.applock.feature.docviewer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DocumentItemBinding
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import androidx.core.content.ContextCompat

/**
 * The callbacks are public vals so ItemClickListener can call them through the adapter.
 */
class DocumentAdapter(
    val onItemClick: (DocumentFile) -> Unit,
    val onItemLongClick: (DocumentFile) -> Unit,
    val onFavoriteToggle: (DocumentFile) -> Unit,
    val onMoreClick: (DocumentFile, View) -> Unit
) : ListAdapter<DocumentFile, DocumentAdapter.ViewHolder>(DiffCallback()) {

    private var multiSelect = false
    /**
     * Matched against DocumentFile.id in bind. The set is replaced as a whole and never changed in
     * place.
     */
    private var selectedIds: Set<Long> = emptySet()

    fun setMultiSelectState(active: Boolean, selected: Set<Long>) {
        multiSelect = active
        selectedIds = selected
        // Selection changes how every row looks, so the whole current range is rebound. With an
        // empty list the range is 0 and nothing is redrawn.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DocumentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: DocumentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so both branches reset visibility and listeners; otherwise a row
         * could keep state from the document it showed before.
         */
        fun bind(doc: DocumentFile) {
            binding.apply {
                // File name and metadata line
                tvFileName.text = doc.name
                tvFileMeta.text = doc.displayDate
                // Style the badge colour and label per document type
                val (colorRes, label) = when (doc.type) {
                    DocType.PDF   -> R.color.type_pdf   to "PDF"
                    DocType.WORD  -> R.color.type_word  to "DOC"
                    DocType.EXCEL -> R.color.type_excel to "XLS"
                    DocType.PPT   -> R.color.type_ppt   to "PPT"
                }
                cvTypeBadge.setCardBackgroundColor(
                    ContextCompat.getColor(root.context, colorRes)
                )
                tvBadgeLabel.text = label

                if (multiSelect) {
                    // Multi-select mode: show checkbox, hide action buttons
                    cbSelect.visibility = View.VISIBLE
                    // For example, with selectedIds {3, 7}, only the rows whose id is 3 or 7 show
                    // as checked.
                    cbSelect.isChecked = selectedIds.contains(doc.id)
                    ivFavorite.visibility = View.GONE
                    btnMore.visibility    = View.GONE

                    // The tap goes to the same callback as in normal mode, so the caller must
                    // decide whether a tap toggles selection or opens the document.
                    root.setOnClickListener { onItemClick(doc) }
                    // Clears any long-click listener left from a normal-mode bind of this recycled
                    // holder.
                    root.setOnLongClickListener(null)
                } else {
                    // Normal mode: show favourite and more buttons, hide checkbox
                    cbSelect.visibility = View.GONE
                    ivFavorite.visibility = View.VISIBLE
                    btnMore.visibility    = View.VISIBLE
                    // Filled bookmark when favourited, outline otherwise
                    ivFavorite.setImageResource(
                        if (doc.isFavorite) R.drawable.ic_bookmark_filled
                        else R.drawable.ic_bookmark_outline
                    )
                    // Clear any colour filter on the favourite icon
                    ivFavorite.clearColorFilter()

                    root.setOnClickListener { onItemClick(doc) }
                    root.setOnLongClickListener { onItemLongClick(doc); true }

                    ivFavorite.setOnClickListener { onFavoriteToggle(doc) }

                    btnMore.setOnClickListener { onMoreClick(doc, it) }
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<DocumentFile>() {
        /**
         * A document is treated as the same row only when its id matches.
         */
        override fun areItemsTheSame(old: DocumentFile, new: DocumentFile) = old.id == new.id
        /**
         * Uses DocumentFile.equals; a change that equals detects rebinds that row in place.
         */
        override fun areContentsTheSame(old: DocumentFile, new: DocumentFile) = old == new
    }
}
