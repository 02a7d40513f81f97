/*
 * Shows LargeFileItem rows in a RecyclerView ListAdapter, diffing lists through
 * LargeFileDiffCallback. Each row shows the name, the formatted size, a check mark for isSelected,
 * and either a Glide thumbnail or a fixed type icon. onCreateViewHolder computes pixel sizes once
 * from the screen density, and bind uses them to size and round thumbnails. onViewRecycled clears
 * the thumbnail view so a recycled row never shows an old image.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syvinor.applock.R

class LargeFileAdapter(
    val onItemClick: (LargeFileItem) -> Unit,
) : ListAdapter<LargeFileItem, LargeFileAdapter.ItemViewHolder>(DIFF_CALLBACK) {
    /**
     * Pixel sizes, zero until the first view holder is created; the zero check in
     * onCreateViewHolder makes them computed only once.
     */
    var iconSize = 0
    var iconPadding = 0

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
        // A new listener carrying the holder and this adapter is attached on every bind.
        holder.itemView.setOnClickListener(ActionClickListener(holder, this, 2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        if (iconSize == 0) {
            val density = parent.context.resources.displayMetrics.density
            // 48dp and 6dp in pixels, for example density 2.625 gives 126 px and 15 px, since
            // toInt truncates 15.75.
            iconSize = (48 * density).toInt()
            iconPadding = (6 * density).toInt()
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_large_file, parent, false)
        return ItemViewHolder(view)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        // Clearing cancels any pending load for the reused view and drops its image.
        Glide.with(holder.ivType).clear(holder.ivType)
    }

    companion object {
        private val DIFF_CALLBACK = LargeFileDiffCallback()
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * ivType is public so onViewRecycled can clear it.
         */
        val ivType: ImageView = view.findViewById(R.id.ilf_iv_type)
        private val tvName: TextView = view.findViewById(R.id.ilf_tv_name)
        private val tvSize: TextView = view.findViewById(R.id.ilf_tv_size)
        private val ivCheck: ImageView = view.findViewById(R.id.ilf_iv_check)

        fun bind(file: LargeFileItem) {
            tvName.text = file.fileName
            tvSize.text = LargeFileUtils.formatFileSize(file.size)
            // Image and video types (ordinals 1 and 2) get a thumbnail, the others a fixed icon.
            when (file.fileType.ordinal) {
                1, 2 -> {
                    val placeholder = if (file.fileType == LargeFileType.Image) {
                        R.drawable.ic_lf_type_image
                    } else {
                        R.drawable.ic_lf_type_video
                    }
                    // Thumbnails are requested at iconSize square with corners rounded by
                    // iconPadding. DiskCacheStrategy.NONE keeps them out of Glide's disk cache,
                    // and the type placeholder also stands in when loading fails.
                    Glide.with(ivType.context)
                        .load(file.file)
                        .override(iconSize, iconSize)
                        .centerCrop()
                        .transform(CenterCrop(), RoundedCorners(iconPadding))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(ivType)
                }
                0 -> {
                    // Clearing first stops a thumbnail still loading for the row's previous item
                    // from replacing the fixed icon.
                    Glide.with(ivType.context).clear(ivType)
                    ivType.setImageResource(R.drawable.ic_lf_type_audio)
                }
                3 -> {
                    Glide.with(ivType.context).clear(ivType)
                    ivType.setImageResource(R.drawable.ic_lf_type_doc)
                }
                4 -> {
                    Glide.with(ivType.context).clear(ivType)
                    ivType.setImageResource(R.drawable.ic_lf_type_other)
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // The check icon changes only on rebind, which the diff triggers because it compares
            // isSelected.
            ivCheck.setImageResource(if (file.isSelected) R.drawable.ic_lf_checked else R.drawable.ic_lf_unchecked)
        }
    }
}
