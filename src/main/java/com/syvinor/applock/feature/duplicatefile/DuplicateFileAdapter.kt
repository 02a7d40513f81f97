/*
 * Flattens duplicate groups into one scrolling list for a RecyclerView: a header per file
 * category, then a header per group, then one row per file in that group. submitGroups rebuilds
 * the flat items list, and getItemViewType and onBindViewHolder pick a holder from each entry's
 * sealed subtype. Row taps for files not marked isKeep report the group's position in the caller's
 * list and the file's position within that group through onToggle. Image and video rows load
 * thumbnails through Glide, and onViewRecycled cancels those loads. Pixel sizes are set from
 * screen density on the first holder creation and then shared by every FileRowHolder.
 */
package com.syvinor.applock.feature.duplicatefile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syvinor.applock.R
import app.callback.ResultCallback
import duplicates.DuplicateFile
import duplicates.DuplicateGroup

/**
 * onToggle takes the group index and the file index; onPreview is passed the DuplicateFile whose
 * thumbnail was tapped.
 */
class DuplicateFileAdapter(
    private val onToggle: (Int, Int) -> Unit,
    private val onPreview: ResultCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_CATEGORY = 0
        private const val VIEW_TYPE_GROUP = 1
        private const val VIEW_TYPE_FILE = 2
    }

    /**
     * Each subtype is one kind of list row, and each maps to exactly one view type constant.
     */
    sealed class DuplicateGroupItem {
        data class CategoryHeader(
            val category: DuplicateFileUtil.FileCategory,
            val groupCount: Int,
            val wastedSize: Long
        ) : DuplicateGroupItem()

        data class GroupHeader(
            val group: DuplicateGroup,
            val groupIdx: Int
        ) : DuplicateGroupItem()

        data class FileRow(
            val file: DuplicateFile,
            val groupIdx: Int,
            val fileIdx: Int
        ) : DuplicateGroupItem()
    }

    /**
     * Rebuilt from scratch by each submitGroups call, so positions are valid only until the next
     * call.
     */
    private val items = mutableListOf<DuplicateGroupItem>()
    private var thumbSizePx = 0
    private var rowHeightPx = 0
    private var cornerRadiusPx = 0

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is DuplicateGroupItem.CategoryHeader -> VIEW_TYPE_CATEGORY
        is DuplicateGroupItem.GroupHeader    -> VIEW_TYPE_GROUP
        is DuplicateGroupItem.FileRow        -> VIEW_TYPE_FILE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Zero works as a not-yet-computed marker, so the sizes are set once. At density 2.0 they
        // become 176 px thumbnails, 96 px rows and a 16 px corner radius.
        if (thumbSizePx == 0) {
            val dp = parent.context.resources.displayMetrics.density
            thumbSizePx  = (88 * dp).toInt()
            rowHeightPx  = (48 * dp).toInt()
            cornerRadiusPx = (8 * dp).toInt()
        }
        return when (viewType) {
            VIEW_TYPE_CATEGORY -> CategoryHeaderHolder(inflater.inflate(R.layout.item_duplicate_category_header, parent, false))
            VIEW_TYPE_GROUP    -> GroupHeaderHolder(inflater.inflate(R.layout.item_duplicate_group_header, parent, false))
            else               -> FileRowHolder(inflater.inflate(R.layout.item_duplicate_file, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DuplicateGroupItem.CategoryHeader -> (holder as CategoryHeaderHolder).bind(item)
            is DuplicateGroupItem.GroupHeader    -> (holder as GroupHeaderHolder).bind(item)
            is DuplicateGroupItem.FileRow -> {
                // Holders are reused across positions, so every listener and clickable flag below
                // is set on both branches to clear state left from an earlier bind.
                val h = holder as FileRowHolder
                h.bind(item)
                if (item.file.isKeep) {
                    holder.itemView.setOnClickListener(null)
                    // Clickable is reset explicitly because clearing the listener does not make
                    // the view non-clickable again.
                    holder.itemView.isClickable = false
                } else {
                    holder.itemView.setOnClickListener {
                        onToggle(item.groupIdx, item.fileIdx)
                    }
                }
                // Only image and video thumbnails open a preview. Other categories show a static
                // icon, and a tap on it falls through to the row.
                if (item.file.category == DuplicateFileUtil.FileCategory.Image || item.file.category == DuplicateFileUtil.FileCategory.Video) {
                    h.thumbContainer.isClickable = true
                    h.thumbContainer.setOnClickListener {
                        onPreview(item.file)
                    }
                } else {
                    h.thumbContainer.setOnClickListener(null)
                    h.thumbContainer.isClickable = false
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is FileRowHolder) {
            // Cancels any pending thumbnail load so it cannot land in this view after the view is
            // rebound to another file.
            Glide.with(holder.ivType).clear(holder.ivType)
        }
    }

    fun submitGroups(groups: List<DuplicateGroup>) {
        items.clear()
        // Groups whose category is not in displayOrder are left out of the list.
        val byCategory = groups.groupBy { it.category }
        val displayOrder = listOf(
            DuplicateFileUtil.FileCategory.Image,
            DuplicateFileUtil.FileCategory.Video,
            DuplicateFileUtil.FileCategory.Other
        )
        for (cat in displayOrder) {
            val catGroups = byCategory[cat]
            if (catGroups.isNullOrEmpty()) continue
            // The header shows how many groups the category has and the sum of their wastedSize
            // values.
            items.add(DuplicateGroupItem.CategoryHeader(cat, catGroups.size, catGroups.sumOf { it.wastedSize }))
            catGroups.forEach { g ->
                val globalIdx = groups.indexOf(g)
                items.add(DuplicateGroupItem.GroupHeader(g, globalIdx))
                g.files.forEachIndexed { fi, f ->
                    items.add(DuplicateGroupItem.FileRow(f, globalIdx, fi))
                }
            }
        }
        // Every row is rebound, because the flat list may have changed shape entirely.
        notifyDataSetChanged()
    }

    inner class CategoryHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView    = view.findViewById(R.id.idch_tv_title)
        private val subtitleView: TextView = view.findViewById(R.id.idch_tv_subtitle)

        fun bind(item: DuplicateGroupItem.CategoryHeader) {
            val ctx = itemView.context
            val catName = when (item.category) {
                // A when expression with no else branch must name every FileCategory value, so a
                // new category will not compile until a title is added here.
                DuplicateFileUtil.FileCategory.Image -> ctx.getString(R.string.SBUA1497)
                DuplicateFileUtil.FileCategory.Video -> ctx.getString(R.string.SBUA1498)
                DuplicateFileUtil.FileCategory.Other -> ctx.getString(R.string.SBUA1499)
            }
            titleView.text = catName
            // The template's _value1_ and _value2_ tokens are swapped for the group count and the
            // formatted wasted size.
            val subtitle = ctx.getString(R.string.SBUA1500)
                .replace("_value1_", item.groupCount.toString())
                .replace("_value2_", DuplicateFileUtil.formatSize(item.wastedSize))
            subtitleView.text = subtitle
        }
    }

    inner class GroupHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val infoView: TextView = view.findViewById(R.id.idgh_tv_info)

        fun bind(item: DuplicateGroupItem.GroupHeader) {
            val ctx = itemView.context
            // This counts every file not marked isKeep, whatever its isSelected state. It shows
            // how many files the group could lose, not how many are ticked.
            val selectedToDelete = item.group.files.count { !it.isKeep }
            val info = ctx.getString(R.string.SBUA1486)
                .replace("_value1_", selectedToDelete.toString())
                .replace("_value2_", DuplicateFileUtil.formatSize(item.group.wastedSize))
            infoView.text = info
        }
    }

    inner class FileRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivType: ImageView             = view.findViewById(R.id.idfi_iv_type)
        val thumbContainer: FrameLayout  = view.findViewById(R.id.idfi_thumb_container)
        private val videoBadge: View      = view.findViewById(R.id.idfi_video_badge)
        private val nameView: TextView    = view.findViewById(R.id.idfi_tv_name)
        private val metaView: TextView    = view.findViewById(R.id.idfi_tv_meta)
        private val keepView: TextView   = view.findViewById(R.id.idfi_tv_keep)
        private val checkIcon: ImageView  = view.findViewById(R.id.idfi_iv_check)
        private val keepStripe: View      = view.findViewById(R.id.idfi_keep_stripe)

        fun loadThumbnail(file: DuplicateFile, iconRes: Int) {
            val outer = this@DuplicateFileAdapter
            ivType.scaleType = ImageView.ScaleType.CENTER_CROP
            // Decoding at thumbSizePx squared keeps the bitmap small. DiskCacheStrategy.NONE keeps
            // Glide from writing these files to its disk cache. The type icon shows while loading
            // and on failure.
            Glide.with(ivType.context)
                .load(file.file)
                .override(outer.thumbSizePx, outer.thumbSizePx)
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(outer.cornerRadiusPx))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(iconRes)
                .error(iconRes)
                .into(ivType)
        }

        fun bind(item: DuplicateGroupItem.FileRow) {
            val file = item.file

            // Image and video rows get the large square thumbnail box; other rows use the smaller
            // row-height square. The layout params are changed in place before the row is laid
            // out.
            val containerPx = if (file.category == DuplicateFileUtil.FileCategory.Image ||
                file.category == DuplicateFileUtil.FileCategory.Video) thumbSizePx else rowHeightPx
            thumbContainer.layoutParams.width  = containerPx
            thumbContainer.layoutParams.height = containerPx

            nameView.text = file.name

            val sizeStr = DuplicateFileUtil.formatSize(file.size)
            // Deep paths are shortened to their last two segments
            val parts = file.path.split("/").filter { it.isNotEmpty() }
            // For "/storage/emulated/0/DCIM/a.jpg" there are five segments, so the text becomes
            // "…/DCIM/a.jpg". A path with three or fewer segments is shown unchanged.
            val shortPath = if (parts.size > 3) {
                "…/" + parts.takeLast(2).joinToString("/")
            } else {
                file.path
            }
            metaView.text = "$sizeStr  ·  $shortPath"

            // Hidden by default because a recycled holder may still show a badge from a video row.
            videoBadge.visibility = View.GONE
            when (file.category) {
                DuplicateFileUtil.FileCategory.Image -> {
                    loadThumbnail(file, R.drawable.ic_lf_type_image)
                    videoBadge.visibility = View.GONE
                }
                DuplicateFileUtil.FileCategory.Video -> {
                    loadThumbnail(file, R.drawable.ic_lf_type_video)
                    // The duration is read only when none is stored yet, and the result is written
                    // back onto the DuplicateFile. Later binds of the same file then reuse it,
                    // unless the read returned zero or less.
                    if (file.videoDurationMs <= 0L) {
                        file.videoDurationMs = DuplicateFileUtil.readVideoDurationMs(file.file)
                    }
                    val badge = DuplicateFileUtil.formatVideoDuration(file.videoDurationMs)
                    // An empty formatted duration hides the badge rather than showing an empty
                    // label.
                    if (badge.isNotEmpty()) {
                        videoBadge.visibility = View.VISIBLE
                        videoBadge.findViewById<TextView>(R.id.vault_video_badge_duration)?.text = badge
                    } else {
                        videoBadge.visibility = View.GONE
                    }
                }
                else -> {
                    // Any Glide request left over from an earlier image or video bind is cancelled
                    // first, so it cannot replace the static icon set below.
                    Glide.with(ivType.context).clear(ivType)
                    val ft = DuplicateFileUtil.getFileTypeIcon(file.name)
                    val iconRes = when (ft) {
                        DuplicateFileUtil.FileIconType.Audio    -> R.drawable.ic_lf_type_audio
                        DuplicateFileUtil.FileIconType.Document -> R.drawable.ic_lf_type_doc
                        else                                    -> R.drawable.ic_lf_type_other
                    }
                    ivType.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    ivType.setImageResource(iconRes)
                }
            }

            // Kept files get a tinted background, a stripe and a keep label, and have no checkbox.
            // Other files show a checkbox that reflects isSelected.
            if (file.isKeep) {
                keepView.visibility   = View.VISIBLE
                checkIcon.visibility  = View.GONE
                keepStripe.visibility = View.VISIBLE
                itemView.setBackgroundColor(0xFFF0FBF7.toInt())
                // Matches the listener choice in onBindViewHolder, which attaches onToggle only to
                // rows not marked isKeep.
                itemView.isClickable  = false
            } else {
                keepView.visibility   = View.GONE
                checkIcon.visibility  = View.VISIBLE
                keepStripe.visibility = View.GONE
                itemView.setBackgroundColor(0xFFFFFFFF.toInt())
                itemView.isClickable  = true
                checkIcon.setImageResource(
                    if (file.isSelected) R.drawable.ic_lf_checked else R.drawable.ic_lf_unchecked
                )
            }
        }
    }
}
