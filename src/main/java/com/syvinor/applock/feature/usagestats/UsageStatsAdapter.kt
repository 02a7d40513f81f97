/*
 * Displays a mixed list of section headers, a security-service row and per-app usage rows,
 * choosing a view holder by the item's subtype. App rows draw a progress bar scaled against
 * maxUsageMs, which the owner sets before submitting a list. Changing that value rebinds every
 * row. The diff callback matches headers by title and app rows by package name. It treats any two
 * security-service items as the same row, so they update in place.
 */
package com.syvinor.applock.feature.usagestats

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.databinding.UsageAppItemBinding
import app.databinding.UsageSectionHeaderBinding
import app.databinding.UsageSecurityServiceItemBinding

/**
 * Mixed-type adapter: SectionHeader | SecurityService | AppUsage.
 */
internal class UsageStatsAdapter : ListAdapter<UsageItem, RecyclerView.ViewHolder>(DiffCallback()) {

    companion object {
        /**
         * These view-type ids are returned by getItemViewType and switched on in
         * onCreateViewHolder.
         */
        private const val TYPE_HEADER   = 0
        private const val TYPE_SECURITY = 1
        private const val TYPE_APP      = 2
    }

    /** Global max milliseconds used as the progress-bar denominator; a new max redraws the rows shown. */
    var maxUsageMs: Long = 1L
        set(value) { if (field != value) { field = value; notifyItemRangeChanged(0, itemCount) } }

    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is UsageItem.SectionHeader  -> TYPE_HEADER
        is UsageItem.SecurityService -> TYPE_SECURITY
        is UsageItem.AppUsage       -> TYPE_APP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than header or security falls through to the app row layout.
        return when (viewType) {
            TYPE_HEADER   -> HeaderViewHolder(UsageSectionHeaderBinding.inflate(inflater, parent, false))
            TYPE_SECURITY -> SecurityViewHolder(UsageSecurityServiceItemBinding.inflate(inflater, parent, false))
            else          -> AppViewHolder(UsageAppItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder casts depend on getItemViewType mapping each subtype to the holder created
        // for it, and changing one mapping without the other throws ClassCastException.
        when (val item = getItem(position)) {
            is UsageItem.SectionHeader  -> (holder as HeaderViewHolder).bind(item)
            is UsageItem.SecurityService -> (holder as SecurityViewHolder).bind(item)
            is UsageItem.AppUsage       -> (holder as AppViewHolder).bind(item, maxUsageMs)
        }
    }

    // ── ViewHolders ───────────────────────────────────────────────────────────

    class HeaderViewHolder(private val binding: UsageSectionHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UsageItem.SectionHeader) { binding.iushTvTitle.text = item.title }
    }

    class SecurityViewHolder(private val binding: UsageSecurityServiceItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UsageItem.SecurityService) {
            binding.iussIvIcon.setImageDrawable(item.icon)
            binding.iussTvAppName.text = item.appName
        }
    }

    class AppViewHolder(private val binding: UsageAppItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UsageItem.AppUsage, maxMs: Long) {
            val b = binding
            b.iauIvIcon.setImageDrawable(item.stat.icon)
            b.iauTvAppName.text  = item.stat.appName
            b.iauTvDuration.text = item.stat.displayTime
            // The bar's scale is 0..1000, in thousandths of the max, and the multiplication runs
            // in Long before dividing. For example, 1,800,000 ms of usage against a max of
            // 7,200,000 ms gives 1,800,000*1000/7,200,000 = 250, a quarter bar.
            b.iauProgress.max = 1000
            b.iauProgress.progress =
                if (maxMs > 0L) (item.stat.usageTimeMs * 1000 / maxMs).toInt() else 0
        }
    }

    // ── DiffCallback ──────────────────────────────────────────────────────────

    class DiffCallback : DiffUtil.ItemCallback<UsageItem>() {
        override fun areItemsTheSame(old: UsageItem, new: UsageItem) = when {
            old is UsageItem.SectionHeader  && new is UsageItem.SectionHeader  -> old.title == new.title
            // Any two security-service items count as the same row, so a changed app name updates
            // that row in place instead of replacing it.
            old is UsageItem.SecurityService && new is UsageItem.SecurityService -> true
            old is UsageItem.AppUsage       && new is UsageItem.AppUsage       -> old.stat.packageName == new.stat.packageName
            else -> false
        }
        override fun areContentsTheSame(old: UsageItem, new: UsageItem): Boolean {
            // Different subtypes never have equal contents, and this check also guards the casts
            // in the branches below.
            if (old.javaClass != new.javaClass) return false
            // AppUsage rows compare only package and usage time. A change to icon, name or
            // displayTime alone does not rebind the row; a new maxUsageMs rebinds all in its setter.
            return when (old) {
                is UsageItem.SectionHeader  -> old == new
                is UsageItem.SecurityService -> old.appName == (new as UsageItem.SecurityService).appName
                is UsageItem.AppUsage       -> old.stat.packageName == (new as UsageItem.AppUsage).stat.packageName &&
                                               old.stat.usageTimeMs == new.stat.usageTimeMs
            }
        }
    }
}
