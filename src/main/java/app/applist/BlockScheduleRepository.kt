/*
 * Stores app-blocking state in Realm: which packages are blocked, the same-day minute ranges of
 * the blocking schedule, and a log of block events that feeds the counts and saved-time estimates.
 * Blocked packages and time ranges are read through volatile caches, which are filled under one
 * shared lock with double-checked locking. Every write path clears the matching cache, so the next
 * read reloads from Realm. Schedule writes go through invalidateScheduleCache, which also notifies
 * PeriodUnlocker, and most of them call BlockScheduleAlarm.reschedule. Before time ranges are
 * read, any stored legacy wrap range causes the whole schedule to be rewritten as merged ranges.
 */
package app.applist

import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.realm.BlockEventRealm
import com.syvinor.applock.appcommon.realm.BlockTimeRangeRealm
import com.syvinor.applock.appcommon.realm.BlockedAppRealm
import io.realm.Realm
import io.realm.Sort
import java.util.Calendar
import java.util.concurrent.TimeUnit

object BlockScheduleRepository {

    /** Minutes assumed saved per block event. */
    const val ASSUMED_MINUTES_PER_BLOCK = 5

    /**
     * Used only as the floor for elapsed time in projectWeeklyBlocks. The caches below have no
     * expiry and stay filled until they are invalidated.
     */
    private val cacheDurationMillis = TimeUnit.HOURS.toMillis(12)

    /**
     * Maps package to display name, and null means not loaded. It is volatile so that the unlocked
     * fast-path read sees a map published by another thread.
     */
    @Volatile
    private var blockedAppCache: Map<String, String>? = null

    /**
     * Null means the schedule must be reloaded (and migrated) on the next getTimeRanges call.
     */
    @Volatile
    private var timeRangeCache: List<MinuteRange>? = null

    /**
     * One lock guards both caches, so filling one cache waits for the other to finish filling.
     */
    private val cacheLock = Any()

    fun invalidateBlockedCache() {
        synchronized(cacheLock) {
            blockedAppCache = null
        }
    }

    /**
     * All schedule writes in this object end here, so PeriodUnlocker hears about every change,
     * including migrations.
     */
    fun invalidateScheduleCache() {
        synchronized(cacheLock) {
            timeRangeCache = null
        }
        PeriodUnlocker.onScheduleChanged()
    }

    private fun blockedAppMap(): Map<String, String> {
        val cached = blockedAppCache
        if (cached != null) return cached
        // The second check inside the lock means that when two threads miss at the same time, only
        // the first one queries Realm.
        synchronized(cacheLock) {
            val recheck = blockedAppCache
            if (recheck != null) return recheck
            val map = Realm.getDefaultInstance().use { realm ->
                if (!realm.isAutoRefresh) realm.refresh()
                realm.where(BlockedAppRealm::class.java)
                    .equalTo("blockedOn", true)
                    .findAll()
                    .mapNotNull { row ->
                        val pkg = row.appPackage ?: return@mapNotNull null
                        // Rows without a package are dropped. A null or blank name falls back to
                        // the package, so ("com.x", " ") becomes "com.x" -> "com.x". If a package
                        // appears twice, toMap keeps the last row.
                        pkg to (row.appName?.takeIf { it.isNotBlank() } ?: pkg)
                    }
                    .toMap()
            }
            blockedAppCache = map
            return map
        }
    }

    fun shouldBlockNow(pkg: String): Boolean = isPackageBlocked(pkg)

    fun isPackageBlocked(pkg: String): Boolean {
        // An empty package is never blocked, and the check skips loading the map.
        if (pkg.isEmpty()) return false
        return blockedAppMap().containsKey(pkg)
    }

    fun isAppBlocked(pkg: String): Boolean = isPackageBlocked(pkg)

    /**
     * Returns the key view of the current map. A later invalidation builds a new map and leaves
     * this set unchanged.
     */
    fun blockedPackageSet(): Set<String> = blockedAppMap().keys

    fun blockedAppDisplayName(pkg: String): String? = blockedAppMap()[pkg]

    fun setAppBlocked(pkg: String, appName: String, blocked: Boolean) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // An existing row for the package is reused and a missing one is created.
                // Unblocking only clears blockedOn, so the row stays in Realm but leaves the
                // cached map.
                val item = realm.where(BlockedAppRealm::class.java)
                    .equalTo("appPackage", pkg)
                    .findFirst()
                    ?: realm.copyToRealm(
                        BlockedAppRealm().setAppPackage(pkg).setAppName(appName),
                    )
                item.setAppName(appName)
                item.setBlockedOn(blocked)
            }
        }
        // Runs after the transaction has committed, so a reload triggered now already sees the
        // change.
        invalidateBlockedCache()
    }

    /**
     * Returns fresh rows sorted by start minute, without using the cache. Migration runs first, so
     * legacy wrap rows are never returned.
     */
    fun getTimeRangeRows(): List<Triple<String, Int, Int>> {
        migrateLegacyWrapRanges()
        return Realm.getDefaultInstance().use { realm ->
            if (!realm.isAutoRefresh) realm.refresh()
            realm.where(BlockTimeRangeRealm::class.java)
                .findAll()
                .map { Triple(it.id, it.startMinuteOfDay, it.endMinuteOfDay) }
                .sortedBy { it.second }
        }
    }

    fun getTimeRanges(): List<MinuteRange> {
        val cached = timeRangeCache
        if (cached != null) return cached
        synchronized(cacheLock) {
            val recheck = timeRangeCache
            if (recheck != null) return recheck
            // Migration can call replaceAllTimeRanges, which nulls the cache. That is harmless
            // because the cache is assigned only after the reload below.
            migrateLegacyWrapRanges()
            val ranges = Realm.getDefaultInstance().use { realm ->
                if (!realm.isAutoRefresh) realm.refresh()
                realm.where(BlockTimeRangeRealm::class.java)
                    .findAll()
                    .map { MinuteRange(it.startMinuteOfDay, it.endMinuteOfDay) }
            }
            timeRangeCache = ranges
            return ranges
        }
    }

    /**
     * Counts raw rows directly, with no migration, refresh or cache.
     */
    fun timeRangeCount(): Int =
        Realm.getDefaultInstance().use { realm ->
            realm.where(BlockTimeRangeRealm::class.java).count().toInt()
        }

    /**
     * Same-day blocked times only. When a legacy cross-midnight range is stored, the whole
     * schedule is rewritten from the merged ranges.
     */
    private fun migrateLegacyWrapRanges() {
        val rows = Realm.getDefaultInstance().use { realm ->
            if (!realm.isAutoRefresh) realm.refresh()
            realm.where(BlockTimeRangeRealm::class.java)
                .findAll()
                .map { Triple(it.id, it.startMinuteOfDay, it.endMinuteOfDay) }
        }
        // Each row is checked with ScheduleRanges.isLegacyWrapRange, so schedules without such
        // rows cost one query and no write.
        val hasWrap = rows.any { (_, start, end) ->
            ScheduleRanges.isLegacyWrapRange(start, end)
        }
        if (!hasWrap) return
        // Every row, including the ones that are not wrap ranges, goes into the merge, so the
        // rewrite keeps the whole schedule rather than only the legacy rows.
        val validRanges = rows.map { (_, start, end) -> MinuteRange(start, end) }
        val merged = ScheduleRanges.mergeRanges(validRanges)
        replaceAllTimeRanges(merged, notify = true)
    }

    /**
     * Returns false and deletes nothing when only one range (or none) is left, unless
     * allowEmptySchedule is set. With a single row and the default, the result is false. With more
     * rows it returns true even when no row has the given id.
     */
    fun deleteTimeRange(id: String, allowEmptySchedule: Boolean = false): Boolean {
        val blocked = Realm.getDefaultInstance().use { realm ->
            val count = realm.where(BlockTimeRangeRealm::class.java).count()
            // Here true means the delete was refused. It is mapped to a false result below.
            if (!allowEmptySchedule && count <= 1) return@use true
            realm.executeTransaction {
                realm.where(BlockTimeRangeRealm::class.java)
                    .equalTo("id", id)
                    .findFirst()
                    ?.deleteFromRealm()
            }
            false
        }
        if (blocked) return false
        invalidateScheduleCache()
        BlockScheduleAlarm.reschedule()
        return true
    }

    /** Replace schedule, merging overlaps. */
    fun replaceAllTimeRanges(ranges: List<MinuteRange>, notify: Boolean = true) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { tx ->
                tx.where(BlockTimeRangeRealm::class.java).findAll().deleteAllFromRealm()
                ScheduleRanges.mergeRanges(ranges).forEach { range ->
                    tx.insert(
                        BlockTimeRangeRealm().setId(java.util.UUID.randomUUID().toString())
                            .setStartMinuteOfDay(range.startMinuteOfDay)
                            .setEndMinuteOfDay(range.endMinuteOfDay),
                    )
                }
            }
        }
        invalidateScheduleCache()
        // With notify false, only the alarm reschedule is skipped; the cache is still invalidated.
        if (notify) {
            BlockScheduleAlarm.reschedule()
        }
    }

    fun upsertTimeRange(id: String?, startMinuteOfDay: Int, endMinuteOfDay: Int): String {
        // An invalid range stores nothing and returns the given id, or an empty string for a new
        // range.
        if (!ScheduleRanges.isValidSameDayRange(startMinuteOfDay, endMinuteOfDay)) {
            return id ?: ""
        }
        val adding = MinuteRange(startMinuteOfDay, endMinuteOfDay)
        // When editing, the row being edited is excluded, so its old range is dropped and replaced
        // by the new one.
        val others = getTimeRangeRows().filter { id == null || it.first != id }
        val duplicate = others.firstOrNull { (_, s, e) ->
            s == adding.startMinuteOfDay && e == adding.endMinuteOfDay
        }
        // An exact duplicate is not inserted; the existing row's id is returned instead. If the
        // edited row is a different row, it is deleted, and allowEmptySchedule is passed because
        // the duplicate still remains.
        if (duplicate != null) {
            if (id != null && id != duplicate.first) {
                deleteTimeRange(id, allowEmptySchedule = true)
            }
            invalidateScheduleCache()
            BlockScheduleAlarm.reschedule()
            return duplicate.first
        }
        val existing = others.map { MinuteRange(it.second, it.third) }
        val merged = ScheduleRanges.mergeRanges(existing + adding)
        // notify is false so that the alarm is rescheduled once, below, after the full
        // replacement.
        replaceAllTimeRanges(merged, notify = false)
        invalidateScheduleCache()
        BlockScheduleAlarm.reschedule()
        // The new row is found again by its start minute or an exact match. For example, when
        // 580–660 merges with 540–600 into 540–660, the merged row's id is returned. If no row
        // matches, the first row by start is used, then an empty string.
        val survivingRows = getTimeRangeRows()
        val survivor = survivingRows.firstOrNull { (_, s, e) ->
            ScheduleRanges.contains(MinuteRange(s, e), startMinuteOfDay) ||
                (s == startMinuteOfDay && e == endMinuteOfDay)
        }
        return survivor?.first ?: getTimeRangeRows().firstOrNull()?.first ?: ""
    }

    /** Records one block event for [pkg] and prunes events older than 21 days. */
    fun recordBlockEvent(pkg: String) {
        val now = System.currentTimeMillis()
        // The id combines the millisecond and the package, so two events for the same package in
        // the same millisecond collapse into one through insertOrUpdate.
        val eventId = "$now-${pkg}"
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                realm.insertOrUpdate(
                    BlockEventRealm().setId(eventId)
                        .setAppPackage(pkg)
                        .setTimestamp(now),
                )
            }
        }
        // Pruning runs in a second transaction on every recorded event, which keeps the log to
        // roughly the last 21 days.
        val pruneOlderThan = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(21)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                realm.where(BlockEventRealm::class.java)
                    .lessThan("timestamp", pruneOlderThan)
                    .findAll()
                    .deleteAllFromRealm()
            }
        }
    }

    fun todayBlockCount(): Int {
        val calendar = Calendar.getInstance()
        // These steps truncate the calendar to local midnight of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startOfDay = calendar.timeInMillis
        return Realm.getDefaultInstance().use { realm ->
            realm.where(BlockEventRealm::class.java)
                .greaterThanOrEqualTo("timestamp", startOfDay)
                .count()
        }.toInt()
    }

    private fun startOfWeekMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Moves back to the locale's first day of the week. For example, with a Sunday-first
        // locale on a Wednesday, this gives the previous Sunday at 00:00.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        return calendar.timeInMillis
    }

    fun weekBlockCount(): Int {
        val startOfWeek = startOfWeekMillis()
        return Realm.getDefaultInstance().use { realm ->
            realm.where(BlockEventRealm::class.java)
                .greaterThanOrEqualTo("timestamp", startOfWeek)
                .count()
        }.toInt()
    }

    /** Projects this week's saved minutes onto a full week, capped at one week of minutes. */
    private fun projectWeeklyBlocks(
        realm: Realm,
        weekCount: Int,
        startOfWeek: Long,
    ): Int {
        // The week's minutes are events times 5, capped at the 10080 minutes in a week. For
        // example, 30 events give 150.
        val weekMinutes = (weekCount * ASSUMED_MINUTES_PER_BLOCK).coerceAtMost(7 * 24 * 60)
        if (weekMinutes <= 0) return 0
        val now = System.currentTimeMillis()
        var firstDay = AppPreference.appBlockActivatedAtMs
        // If no activation time was recorded but onboarding is done, the time is backfilled from
        // the oldest event, or from now if there is none, and persisted. Later calls then skip
        // this query.
        if (firstDay <= 0L && AppPreference.appBlockOnboardingDone) {
            firstDay = realm.where(BlockEventRealm::class.java)
                .sort("timestamp", Sort.ASCENDING)
                .findFirst()
                ?.timestamp
                ?.takeIf { it > 0L }
                ?: System.currentTimeMillis()
            AppPreference.appBlockActivatedAtMs = firstDay
        }
        val windowStart = when {
            // The window starts at the later of the activation time and the start of the week.
            // Otherwise it starts at the first event this week, or at the start of the week.
            firstDay > 0L -> maxOf(firstDay, startOfWeek)
            else -> {
                val firstThisWeek = realm.where(BlockEventRealm::class.java)
                    .greaterThanOrEqualTo("timestamp", startOfWeek)
                    .sort("timestamp", Sort.ASCENDING)
                    .findFirst()
                    ?.timestamp
                    ?.takeIf { it > 0L }
                firstThisWeek ?: startOfWeek
            }
        }
        // Elapsed time is at least 12 hours. For example, 150 minutes after 2 days projects to
        // 525, while after 1 hour the floor gives 150 × 14 = 2100.
        val elapsedMs = (now - windowStart.coerceAtMost(now))
            .coerceAtLeast(1L)
            .coerceAtLeast(cacheDurationMillis)
        val weekProjected =
            (weekMinutes * TimeUnit.DAYS.toMillis(7)) / elapsedMs
        // The projection is clamped so it is never below what has already been saved this week,
        // nor above a full week.
        return weekProjected.toInt().coerceIn(weekMinutes, 7 * 24 * 60)
    }

    fun loadInsightSnapshot(): InsightSnapshot =
        Realm.getDefaultInstance().use { realm ->
            if (!realm.isAutoRefresh) realm.refresh()
            val startOfWeek = startOfWeekMillis()
            // The count and the projection come from one refreshed instance, so they agree with
            // each other.
            val weekCount = realm.where(BlockEventRealm::class.java)
                .greaterThanOrEqualTo("timestamp", startOfWeek)
                .count()
                .toInt()
            val projected = projectWeeklyBlocks(realm, weekCount, startOfWeek)
            InsightSnapshot(
                weekBlockCount = weekCount,
                estimatedMinutesThisWeek = weekCount * ASSUMED_MINUTES_PER_BLOCK,
                projectedMinutesNextWeek = projected,
            )
        }

    /**
     * These shortcuts each run their own query, so they can differ slightly from a snapshot that
     * was taken earlier.
     */
    fun estimatedMinutesSavedThisWeek(): Int =
        weekBlockCount() * ASSUMED_MINUTES_PER_BLOCK

    fun projectedMinutesNextWeek(): Int =
        loadInsightSnapshot().projectedMinutesNextWeek

    fun estimatedMinutesSavedToday(): Int =
        todayBlockCount() * ASSUMED_MINUTES_PER_BLOCK

    fun markActivatedIfNeeded() {
        // The time is set only once. Later calls keep the first activation time.
        if (AppPreference.appBlockActivatedAtMs <= 0L) {
            AppPreference.appBlockActivatedAtMs = System.currentTimeMillis()
        }
    }

    /**
     * Previews an upsert without writing anything. It returns null for an exact duplicate or when
     * the new range merges with nothing. For example, with 540–600 stored, adding 700–760 gives
     * two ranges and returns null, while adding 580–660 returns the merged range.
     */
    fun mergedRangeOnUpsert(
        currentId: String?,
        startMinuteOfDay: Int,
        endMinuteOfDay: Int,
    ): MinuteRange? {
        val adding = MinuteRange(startMinuteOfDay, endMinuteOfDay)
        val others = getTimeRangeRows()
            .filter { currentId == null || it.first != currentId }
        val existing = others.map { MinuteRange(it.second, it.third) }
        if (existing.any { ScheduleRanges.isSameRange(it, adding) }) return null
        val merged = ScheduleRanges.mergeRanges(existing + adding)
        // The merge produced no fewer ranges than the existing ranges plus the new one, so nothing
        // combined.
        if (merged.size >= existing.size + 1) return null
        return merged.firstOrNull { ScheduleRanges.contains(it, startMinuteOfDay) } ?: adding
    }

    fun loadBlockScreenStats(): BlockScreenStats {
        // Local midnight and the week start are computed before Realm is opened, and both counts
        // then share one refreshed instance.
        val startOfDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val startOfWeek = startOfWeekMillis()
        return Realm.getDefaultInstance().use { realm ->
            if (!realm.isAutoRefresh) realm.refresh()
            BlockScreenStats(
                todayCount = realm.where(BlockEventRealm::class.java)
                    .greaterThanOrEqualTo("timestamp", startOfDay)
                    .count()
                    .toInt(),
                weekCount = realm.where(BlockEventRealm::class.java)
                    .greaterThanOrEqualTo("timestamp", startOfWeek)
                    .count()
                    .toInt(),
            )
        }
    }
}
