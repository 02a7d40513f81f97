/*
 * A RecyclerView list adapter for vault grid items. Each item shows a thumbnail, a name for files
 * that are neither image nor video, a duration badge for videos, and a check mark when selected in
 * multi-select mode. Selection is kept as a set of file ids rather than positions, so it is not
 * tied to positions in the list. Clicks and long presses go to listener classes that receive this
 * adapter. Thumbnails come from the supplied callback and are applied only if the holder still
 * shows the same file.
 */
package com.syvinor.applock.feature.vault

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import vault2.VaultFile

class VaultPhotoAdapter(
    val onItemClick: (VaultFile) -> Unit,
    val onItemLongClick: (VaultFile) -> Unit,
    private val onLoadThumbnail: (VaultFile, (Bitmap?) -> Unit) -> Unit
) : ListAdapter<VaultFile, VaultPhotoAdapter.PhotoViewHolder>(DIFF) {

    var isMultiSelectMode: Boolean = false
    /**
     * The set can hold ids that are no longer in the current list, so the count and item methods
     * filter against the list the caller passes in.
     */
    private val selectedIds = mutableSetOf<String>()

    fun clearSelection() {
        isMultiSelectMode = false
        selectedIds.clear()
        // A full rebind is needed because any visible check mark may change when selection is
        // cleared.
        notifyDataSetChanged()
    }

    fun toggleSelection(file: VaultFile) {
        if (file.id in selectedIds) selectedIds.remove(file.id) else selectedIds.add(file.id)
        // The file is looked up by id in the current list. If it is absent, the selection still
        // changes but nothing is redrawn.
        val idx = currentList.indexOfFirst { f -> f.id == file.id }
        if (idx >= 0) notifyItemChanged(idx)
    }

    fun getSelectedCount(sourceFiles: List<VaultFile>): Int =
        sourceFiles.count { f -> f.id in selectedIds }

    fun getSelectedItems(sourceFiles: List<VaultFile>): List<VaultFile> =
        sourceFiles.filter { f -> f.id in selectedIds }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivp_thumbnail)
        val name: TextView = view.findViewById(R.id.ivp_tv_name)
        val videoBadge: View = view.findViewById(R.id.ivp_video_badge)
        val check: View = view.findViewById(R.id.ivp_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vault_photo, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val file = getItem(position)

        holder.name.text = file.originalName
        // Clears the recycled holder's previous image so it does not linger while the new
        // thumbnail loads.
        holder.thumbnail.setImageDrawable(null)

        // Check marks appear only in multi-select mode, even if ids remain in the selected set.
        val isSelected = isMultiSelectMode && file.id in selectedIds
        holder.check.visibility = if (isSelected) View.VISIBLE else View.GONE

        when {
            file.isImage -> {
                holder.name.visibility = View.GONE
                holder.videoBadge.visibility = View.GONE
            }
            file.isVideo -> {
                holder.name.visibility = View.GONE
                bindVideoBadge(holder.videoBadge, file.durationMs)
            }
            else -> {
                holder.name.visibility = View.VISIBLE
                holder.videoBadge.visibility = View.GONE
            }
        }

        // The tag records which file this holder is bound to. If the holder is rebound before the
        // callback fires, the tag no longer matches and the stale bitmap is dropped.
        holder.thumbnail.tag = file.id
        onLoadThumbnail(file) { bitmap ->
            if (holder.thumbnail.tag == file.id) holder.thumbnail.setImageBitmap(bitmap)
        }

        holder.itemView.setOnClickListener(VaultItemClickListener(this, file, 0))
        // The long press consumes the event, so the click listener does not also fire.
        holder.itemView.setOnLongClickListener(VaultFileLongClickListener(this, file))
    }

    companion object {
        /**
         * A single diff callback shared by all instances, which ListAdapter uses to compute item
         * changes.
         */
        private val DIFF = VaultFileDiffCallback()
    }
}
