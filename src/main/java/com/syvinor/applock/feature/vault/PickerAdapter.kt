/*
 * Shows picker thumbnails in a RecyclerView and keeps a set of selected Uris. Each click toggles
 * that item, rebinds its row and reports the new count through onSelectionChanged. The constructor
 * mode controls the video badge for every row. submitItems replaces the items and redraws the
 * whole list.
 */
package com.syvinor.applock.feature.vault

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syvinor.applock.R
import vault2.VaultPickerItem

class PickerAdapter(
    // 1 = never show the video badge, 2 = always show it, otherwise decided per item
    private val mode: Int = 0
) : RecyclerView.Adapter<PickerAdapter.ThumbnailViewHolder>() {

    /**
     * Receives the size of the selection after each toggle, for example 1 after selecting two
     * items and then deselecting one.
     */
    var onSelectionChanged: ((Int) -> Unit)? = null
    private val items = mutableListOf<VaultPickerItem>()
    /**
     * Keyed by Uri, not by position. submitItems does not clear it, so a selection survives a new
     * item list.
     */
    val selectedUris = mutableSetOf<Uri>()

    inner class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.ivpp_thumbnail)
        val checkOverlay: View = view.findViewById(R.id.ivpp_check)
        val videoBadge: View  = view.findViewById(R.id.ivpp_video_badge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vault_picker, parent, false)
        return ThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val item = items[position]
        val uri = item.uri
        val isSelected = uri in selectedUris

        holder.checkOverlay.visibility = if (isSelected) View.VISIBLE else View.GONE

        when (mode) {
            1 ->
                holder.videoBadge.visibility = View.GONE
            2 ->
                bindVideoBadge(holder.videoBadge, item.durationMs)
            else -> if (uri.isVideoMedia()) bindVideoBadge(holder.videoBadge, item.durationMs)
                    else holder.videoBadge.visibility = View.GONE
        }

        holder.itemView.alpha = if (isSelected) 0.85f else 1.0f
        // The image is decoded at 300 by 300 and centre-cropped, so the whole source image is
        // never loaded for a thumbnail.
        Glide.with(holder.itemView)
            .load(uri)
            .override(300, 300)
            .centerCrop()
            .into(holder.thumbnail)
        // The listener captures uri and position from this bind. notifyItemChanged rebinds only
        // this row, so its check overlay and its 0.85 or 1.0 alpha follow the new state.
        holder.itemView.setOnClickListener {
            if (uri in selectedUris) selectedUris.remove(uri) else selectedUris.add(uri)
            notifyItemChanged(position)
            onSelectionChanged?.invoke(selectedUris.size)
        }
    }

    override fun onViewRecycled(holder: ThumbnailViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the Glide request stops a slow load from an earlier bind from filling a reused
        // holder.
        Glide.with(holder.itemView).clear(holder.thumbnail)
    }

    override fun getItemCount() = items.size

    /**
     * Returns a copy in insertion order, because mutableSetOf is a LinkedHashSet, so later toggles
     * do not change a list that has already been handed out.
     */
    fun getSelectedUris(): List<Uri> = selectedUris.toList()

    fun submitItems(newItems: List<VaultPickerItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
