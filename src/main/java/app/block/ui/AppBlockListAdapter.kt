/*
 * Backs a RecyclerView that lists apps with a per-app block toggle, either grouped under category
 * header rows or as one flat sorted list. The full item list lives in allItems and is filtered by
 * the optional category filter and the search query into displayItems, which holds the rows the
 * view actually shows. Toggling an app, a category or everything flips the items' blocked flags,
 * persists each flip through BlockScheduleRepository, refreshes the affected rows and headers,
 * logs analytics for the current list surface and then fires the caller's callbacks. Icons load on
 * a shared background pool into a shared cache and are posted back to the main thread, guarded by
 * the row's tag so a recycled row never shows another app's icon.
 */
package app.block.ui

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.applist.BlockAnalytics
import app.applist.BlockScheduleRepository
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockAnalytics.ListSurface
import com.syvinor.applock.business.appblock.BlockAppCategory
import com.syvinor.applock.business.appblock.ui.AppBlockMasterState
import java.util.Locale
import java.util.concurrent.Executors

class AppBlockListAdapter(
    private val context: Context,
    val onToggle: (AppBlockItem) -> Unit,
    private val onCategoryToggled: ((BlockAppCategory, Boolean) -> Unit)? = null,
    val onAppToggled: ((String, String, Boolean) -> Unit)? = null,
    val onDataChanged: (() -> Unit)? = null,
    val listSurface: ListSurface = ListSurface.MAIN,
    private val groupByCategory: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every AppBlockItem the adapter knows about, unfiltered; its blocked flags are mutated in
     * place by the toggle methods.
     */
    val allItems = mutableListOf<AppBlockItem>()
    /**
     * Rows currently shown, rebuilt by refreshItems; positions here are the adapter positions
     * passed to notifyItemChanged.
     */
    val displayItems = mutableListOf<ListItem>()
    private var categoryFilter: BlockAppCategory? = null
    /** Until the installed app list has loaded, category headers must show a disabled toggle. */
    private var listFullyLoaded = false
    private var query = ""
    val packageManager: PackageManager = context.packageManager

    /** Append a new chunk of items as they load (grows the visible list progressively). */
    fun appendItems(chunk: List<AppBlockItem>) {
        // An empty chunk returns early, so it causes no rebuild; any other chunk rebuilds every
        // row and calls notifyDataSetChanged.
        if (chunk.isEmpty()) return
        allItems.addAll(chunk)
        refreshItems()
    }

    fun setItems(list: List<AppBlockItem>) {
        allItems.clear()
        allItems.addAll(list)
        refreshItems()
    }

    fun hasContent(): Boolean = allItems.isNotEmpty()

    /** Marks discovery finished; enables category header toggles once all rows are present. */
    fun setListFullyLoaded(loaded: Boolean) {
        if (listFullyLoaded == loaded) return
        listFullyLoaded = loaded
        // Only existing header rows are rebuilt, so their toggleEnabled picks up the new loaded
        // state without a full list rebuild.
        refreshHeaders()
    }

    fun setCategoryFilter(category: BlockAppCategory?) {
        // The filter only takes effect in ungrouped mode; with grouping on, or when the category
        // is unchanged, the call does nothing.
        if (groupByCategory || categoryFilter == category) return
        categoryFilter = category
        refreshItems()
    }

    fun selectedCategory(): BlockAppCategory? = categoryFilter

    fun filter(rawQuery: String) {
        // The trimmed query drives both row filtering and header state: any non-empty query
        // disables header toggles and switches headers to the counted title.
        query = rawQuery.trim()
        refreshItems()
    }

    fun totalCount(): Int = visibleItems().size

    fun blockedCount(): Int = visibleItems().count { it.blocked }

    /**
     * Counts only items passing the category filter, ignoring the search query; for example 3
     * visible with 3 blocked gives ALL, with 1 gives PARTIAL, with 0 gives NONE.
     */
    fun masterBlockState(): AppBlockMasterState {
        val visible = visibleItems()
        if (visible.isEmpty()) return AppBlockMasterState.NONE
        val blocked = visible.count { it.blocked }
        return when (blocked) {
            0 -> AppBlockMasterState.NONE
            visible.size -> AppBlockMasterState.ALL
            else -> AppBlockMasterState.PARTIAL
        }
    }

    fun itemsInCategory(category: BlockAppCategory): List<AppBlockItem> {
        return allItems.filter { it.category == category }
    }

    fun categoryLabel(category: BlockAppCategory): String {
        return resolveCategoryTitle(category)
    }

    /**
     * Returns copies so callers cannot flip the adapter's blocked flags through the returned list.
     */
    fun currentItems(): List<AppBlockItem> = allItems.map { it.copy() }

    /**
     * Mirrors an externally known blocked set onto the items without writing to
     * BlockScheduleRepository or logging analytics; returns true only when at least one flag
     * changed.
     */
    fun syncBlockedFlags(blocked: Set<String>): Boolean {
        var changed = false
        for (item in allItems) {
            val shouldBlock = blocked.contains(item.packageName)
            if (item.blocked != shouldBlock) {
                item.blocked = shouldBlock
                changed = true
            }
        }
        if (!changed) return false
        if (groupByCategory) {
            refreshHeaders()
        }
        // Every app row is rebound rather than tracking which ones changed.
        for (index in displayItems.indices) {
            if (displayItems[index] is ListItem.AppItem) {
                notifyItemChanged(index)
            }
        }
        onDataChanged?.invoke()
        return true
    }

    fun setAllAppsBlocked(blocked: Boolean) {
        var changed = false
        // Applies to items passing the category filter, not just those matching the search query,
        // so hidden search results are toggled too.
        for (item in visibleItems()) {
            if (item.blocked != blocked) {
                item.blocked = blocked
                BlockScheduleRepository.setAppBlocked(item.packageName, item.appName, blocked)
                changed = true
            }
        }
        if (changed) {
            refreshHeaders()
            for (i in displayItems.indices) {
                if (displayItems[i] is ListItem.AppItem) notifyItemChanged(i)
            }
            if (blocked) {
                // Analytics for the master toggle are logged only on the MAIN surface, with the
                // new blocked state.
                if (listSurface == ListSurface.MAIN) BlockAnalytics.mainMasterToggle(true)
            } else {
                if (listSurface == ListSurface.MAIN) BlockAnalytics.mainMasterToggle(false)
            }
            onDataChanged?.invoke()
        }
    }

    fun setCategoryBlocked(category: BlockAppCategory, blocked: Boolean) {
        // Covers the whole category from allItems regardless of the search query, which is why
        // header toggles are disabled while a query is set.
        itemsInCategory(category).forEach { item ->
            if (item.blocked != blocked) {
                item.blocked = blocked
                BlockScheduleRepository.setAppBlocked(item.packageName, item.appName, blocked)
            }
        }
        // Header refresh, row notifications, analytics and callbacks run even when no item's flag
        // actually changed.
        refreshHeader(category)
        for (index in displayItems.indices) {
            val row = displayItems[index]
            if (row is ListItem.AppItem && row.item.category == category) {
                notifyItemChanged(index)
            }
        }
        // Locale.ROOT keeps the key stable across device locales, so VIDEO always becomes "video".
        val key = category.name.lowercase(Locale.ROOT)
        if (listSurface == ListSurface.ONBOARDING) {
            BlockAnalytics.onboardingCategoryToggle(key, blocked)
        } else {
            BlockAnalytics.mainCategoryToggle(key, blocked)
        }
        onCategoryToggled?.invoke(category, blocked)
        onDataChanged?.invoke()
    }

    private fun refreshItems() {
        val source = visibleItems()
        // Matches the query case-insensitively against either the app name or the package name.
        val filtered = if (query.isEmpty()) {
            source
        } else {
            source.filter {
                it.appName.contains(query, ignoreCase = true) ||
                    it.packageName.contains(query, ignoreCase = true)
            }
        }
        displayItems.clear()
        val newRows = mutableListOf<ListItem>()
        if (!groupByCategory) {
            filtered.sortedWith(FallbackAppNameComparator(AppNameComparator()))
                .forEach { newRows.add(ListItem.AppItem(it)) }
        } else {
            val grouped = filtered.groupBy { it.category }
            // Sorting the enum entries by natural order keeps categories in declaration order; a
            // category with no matching apps gets no header.
            BlockAppCategory.entries.sortedWith(naturalOrder()).forEach { category ->
                val apps = grouped[category].orEmpty()
                if (apps.isEmpty()) return@forEach
                // Header counts come from itemsInCategory, so they reflect the whole category even
                // when the search hides some of its apps.
                newRows.add(categoryHeaderItem(category))
                apps.sortedWith(AppNameComparator()).forEach { newRows.add(ListItem.AppItem(it)) }
            }
        }
        displayItems.addAll(newRows)
        notifyDataSetChanged()
    }

    private fun visibleItems(): List<AppBlockItem> {
        // No filter returns allItems itself rather than a copy.
        val selected = categoryFilter ?: return allItems
        return allItems.filter { it.category == selected }
    }

    private fun resolveCategoryTitle(category: BlockAppCategory): String {
        return when (category) {
            BlockAppCategory.VIDEO -> SRMapper.instance.getStringValue(context, R.string.SBUA1964)
            BlockAppCategory.SOCIAL -> SRMapper.instance.getStringValue(context, R.string.SBUA1965)
            BlockAppCategory.GAME -> SRMapper.instance.getStringValue(context, R.string.SBUA1966)
            BlockAppCategory.OTHER -> SRMapper.instance.getStringValue(context, R.string.SBUA1967)
        }
    }

    /**
     * Replaces the header with a freshly computed one, since HeaderItem snapshots counts and
     * state; a category with no header row shown is ignored.
     */
    fun refreshHeader(category: BlockAppCategory) {
        val index = displayItems.indexOfFirst {
            it is ListItem.HeaderItem && it.category == category
        }
        if (index < 0) return
        displayItems[index] = categoryHeaderItem(category)
        notifyItemChanged(index)
    }

    private fun refreshHeaders() {
        BlockAppCategory.entries.forEach { refreshHeader(it) }
    }

    private fun categoryHeaderItem(category: BlockAppCategory): ListItem.HeaderItem {
        val apps = itemsInCategory(category)
        val blocked = apps.count { it.blocked }
        // An empty category reports allBlocked false, so its toggle shows off.
        val master = if (apps.isEmpty()) {
            false
        } else {
            blocked == apps.size
        }
        return ListItem.HeaderItem(
            category = category,
            allBlocked = master,
            blockedCount = blocked,
            totalCount = apps.size,
            toggleEnabled = isCategoryHeaderToggleEnabled(),
        )
    }

    /** Headers may only expose an on/off control after all apps are discovered, unfiltered by search. */
    fun isCategoryHeaderToggleEnabled(): Boolean =
        listFullyLoaded && query.isEmpty()

    /** Whether the installed-app list has finished loading (enables global master toggles). */
    fun isListFullyLoaded(): Boolean = listFullyLoaded

    /**
     * Unlike header toggles, the master toggle ignores the search query but needs at least one
     * item.
     */
    fun isMasterToggleEnabled(): Boolean = listFullyLoaded && allItems.isNotEmpty()

    override fun getItemCount(): Int = displayItems.size

    override fun getItemViewType(position: Int): Int {
        return when (displayItems[position]) {
            is ListItem.HeaderItem -> TYPE_HEADER
            is ListItem.AppItem -> TYPE_APP
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderRowHolder(
                inflater.inflate(R.layout.item_app_block_header, parent, false),
            )
        } else {
            AppRowHolder(
                inflater.inflate(R.layout.item_app_block_app, parent, false),
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = displayItems[position]) {
            is ListItem.HeaderItem -> {
                val vh = holder as HeaderRowHolder
                var title = resolveCategoryTitle(row.category)
                // With a query, the title becomes a template filled with the category name,
                // blocked count and total, e.g. 2 of 5 blocked; a zero total keeps the plain
                // title.
                if (query.isNotEmpty() && row.totalCount > 0) {
                    val template = SRMapper.instance.getStringValue(context, R.string.SBUA2038)
                    title = template
                        .replace("_value1_", title)
                        .replace("_value2_", "${row.blockedCount}")
                        .replace("_value3_", "${row.totalCount}")
                }
                vh.title.text = title
                vh.toggle.setImageResource(
                    if (row.allBlocked) R.drawable.ic_app_block_on else R.drawable.ic_app_block_off,
                )
                vh.root.isEnabled = row.toggleEnabled
                vh.toggle.isEnabled = row.toggleEnabled
                // Disabled headers are dimmed to 45% opacity alongside losing their click
                // handlers.
                vh.root.alpha = if (row.toggleEnabled) 1f else 0.45f
                val headerClick = View.OnClickListener {
                    if (!row.toggleEnabled) {
                        return@OnClickListener
                    }
                    // Uses the state captured at bind time; toggling rebuilds this header via
                    // refreshHeader, which rebinds it with a new listener carrying the updated
                    // state.
                    setCategoryBlocked(row.category, !row.allBlocked)
                }
                if (row.toggleEnabled) {
                    vh.root.setOnClickListener(headerClick)
                    vh.toggle.setOnClickListener(headerClick)
                } else {
                    vh.root.setOnClickListener(null)
                    vh.toggle.setOnClickListener(null)
                }
            }
            is ListItem.AppItem -> {
                val vh = holder as AppRowHolder
                val item = row.item
                vh.name.text = item.appName
                vh.toggle.setImageResource(
                    if (item.blocked) R.drawable.ic_app_block_on else R.drawable.ic_app_block_off,
                )
                vh.toggle.contentDescription = if (item.blocked) {
                    context.getString(R.string.SBUA1941)
                } else {
                    context.getString(R.string.SBUA1942)
                }
                vh.icon.setImageResource(R.drawable.ic_app_block_app_placeholder)
                // The tag records which package this row currently shows so a late icon result can
                // be discarded after recycling.
                vh.icon.tag = item.packageName
                val packageName = item.packageName
                val cached = iconCache.get(packageName)
                if (cached != null) {
                    // A fresh drawable from constantState gives each view its own instance instead
                    // of sharing the cached one.
                    vh.icon.setImageDrawable(cached.constantState?.newDrawable() ?: cached)
                } else {
                    iconExecutor.execute(LoadIconTask(row = vh, pkg = packageName))
                }
                vh.root.setOnClickListener(
                    View.OnClickListener {
                        // Reads the position at click time, since rows may have moved since
                        // binding; NO_POSITION means the row is being removed.
                        val idx = holder.adapterPosition
                        if (idx == RecyclerView.NO_POSITION) return@OnClickListener
                        val current = displayItems[idx]
                        if (current !is ListItem.AppItem) return@OnClickListener
                        val data = current.item
                        val newState = !data.blocked
                        data.blocked = newState
                        BlockScheduleRepository.setAppBlocked(data.packageName, data.appName, newState)
                        notifyItemChanged(idx)
                        // The category header's counts and all-blocked state depend on this flag,
                        // so it is rebuilt right after the row.
                        refreshHeader(data.category)
                        // Per-app analytics are logged only on the ONBOARDING surface.
                        if (listSurface == ListSurface.ONBOARDING) {
                            BlockAnalytics.onboardingAppToggle(data.packageName, newState)
                        }
                        onToggle(data)
                        onAppToggled?.invoke(data.packageName, data.appName, newState)
                        onDataChanged?.invoke()
                    },
                )
            }
        }
    }

    /**
     * Any failure, such as a package no longer installed, yields null so the caller falls back to
     * the placeholder.
     */
    private fun loadIcon(pkg: String): Drawable? {
        return try {
            packageManager.getApplicationIcon(pkg)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs on the icon pool; inner so it can reach the adapter's context and package manager.
     */
    private inner class LoadIconTask(
        private val row: AppRowHolder,
        private val pkg: String,
    ) : Runnable {
        override fun run() {
            val icon = loadIcon(pkg) ?: run {
                R.drawable.ic_app_block_app_placeholder.let {
                    androidx.core.content.ContextCompat.getDrawable(context, it)
                }
            }
            // The placeholder fallback is cached under the package name too, so later binds reuse
            // it instead of retrying the lookup.
            icon?.let { iconCache.put(pkg, it) }
            // View updates must happen on the main thread, so the result is posted there.
            mainHandler.post {
                // Applies the icon only if the row still shows this package; otherwise the row was
                // recycled for another app.
                if (row.icon.tag == pkg && icon != null) {
                    row.icon.setImageDrawable(
                        icon.constantState?.newDrawable() ?: icon,
                    )
                }
            }
        }
    }

    class AppRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.iaba_root)
        val icon: AppCompatImageView = view.findViewById(R.id.iaba_iv_icon)
        val name: AutoSetText = view.findViewById(R.id.iaba_tv_name)
        val toggle: AppCompatImageView = view.findViewById(R.id.iaba_iv_toggle)
    }

    class HeaderRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.iabh_root)
        val title: AutoSetText = view.findViewById(R.id.iabh_tv_title)
        val toggle: AppCompatImageView = view.findViewById(R.id.iabh_iv_toggle)
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_APP = 1
        /**
         * Shared by all adapter instances, so at most four icon loads run at once across every
         * list.
         */
        private val iconExecutor = Executors.newFixedThreadPool(4)
        val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Sized from the heap limit with a floor of 4096; for a 256 MiB maxMemory this gives
         * 268435456 / 1024 / 16 = 16384.
         */
        val iconCache = IconCache(
            (Runtime.getRuntime().maxMemory() / 1024 / 16).toInt().coerceAtLeast(4096),
        )
    }
}
