/*
 * Enforces the non-Pro limit of two block-schedule time ranges and undoes it on renewal. On lapse
 * and on reconcile, the ranges from the third on are backed up with the Pro unlock policy, the
 * list is trimmed to two and the policy is cleared. Restore merges the backup back in, capped at
 * 12, then clears it.
 */
package app.applist

import com.syvinor.applock.appbase.storage.AppPreference

/**
 * 最多 12 个时段为 Pro 能力；过期：备份第 3 段起的时段、仅保留前 2 段、Pro 时间表解锁策略置空。
 * 续费：将现有时段与备份合并（上限 12）。
 */
object MembershipTimeRangeSync {

    fun backupExtraTimeRanges() {
        val all = BlockScheduleRepository.getTimeRangeRows()
        // With two or fewer rows, the saved list is empty.
        val extras = all.drop(2)
            .map { (_, s, e) -> s to e }
        AppPreference.saveAppBlockLapsedBackup(extras, AppPreference.getAppBlockUnlockScreenPolicyPro())
    }

    /**
     * @return 是否删除了额外时段
     */
    fun keepFirstTwoTimeRanges(): Boolean {
        val all = BlockScheduleRepository.getTimeRangeRows()
        if (all.size <= 2) return false
        val kept = all.take(2)
            .map { (_, s, e) -> MinuteRange(s, e) }
        BlockScheduleRepository.replaceAllTimeRanges(kept)
        return true
    }

    /** Pro 过期：备份 → 删除第 3 段起 → Pro 时间表解锁策略置空（仅 Pro 流程，不改通用默认）。 */
    fun onMembershipEnded() {
        // The backup must run first, since it reads the rows that the trim then deletes.
        backupExtraTimeRanges()
        keepFirstTwoTimeRanges()
        AppPreference.setAppBlockUnlockScreenPolicyPro("")
    }

    /** Pro 恢复：备份时段与现有时段合并（上限 12）；恢复 Pro 时间表解锁策略（若此前为空）。 */
    fun onMembershipRestored() {
        val backup = AppPreference.getAppBlockLapsedBackup() ?: return
        val (extraPairs, proPolicy) = backup
        // Only fills a blank policy, so a policy set after the lapse is kept.
        if (proPolicy.isNotBlank() && AppPreference.getAppBlockUnlockScreenPolicyPro().isBlank()) {
            AppPreference.setAppBlockUnlockScreenPolicyPro(proPolicy)
        }
        if (extraPairs.isNotEmpty()) {
            val current = BlockScheduleRepository.getTimeRangeRows().map { (_, s, e) -> MinuteRange(s, e) }
            val extraRanges = extraPairs.map { (s, e) -> MinuteRange(s, e) }
            // Example: 2 current plus 11 backed-up ranges give up to 13 after merging, and
            // take(12) keeps the first 12.
            val merged = ScheduleRanges.mergeRanges(current + extraRanges)
                .take(12)
            // Skips the write when merging changed nothing.
            if (merged != current) {
                BlockScheduleRepository.replaceAllTimeRanges(merged)
            }
        }
        AppPreference.clearAppBlockLapsedBackup()
    }

    /**
     * 非 Pro 则备份并裁到 2 段，并清空 Pro 时间表解锁策略。
     * @return 是否有改动
     */
    fun reconcileIfNeeded(): Boolean {
        if (ProStatus.isPro()) return false
        backupExtraTimeRanges()
        var changed = keepFirstTwoTimeRanges()
        if (AppPreference.getAppBlockUnlockScreenPolicyPro().isNotBlank()) {
            AppPreference.setAppBlockUnlockScreenPolicyPro("")
            changed = true
        }
        return changed
    }
}
