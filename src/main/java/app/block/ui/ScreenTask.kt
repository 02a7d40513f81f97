/*
 * Runs one of several AppBlockFragment actions, chosen by an integer id, so one Runnable type can
 * be posted for each of them. Every branch reads or changes state on the owning fragment. Several
 * branches return early when the fragment is not added or is hidden. Ids 0 through 9 have their
 * own branches, and any other value falls through to the range refresh in else.
 */
package app.block.ui

import app.applist.AppListCache
import app.applist.AppPrefetcher
import app.applist.BlockScheduleRepository
import app.applist.RecommendSchedule
import app.dispatch2.TaskRunner
import com.syvinor.applock.appbase.storage.AppPreference

/**
 * AppBlockFragment 의 화면 작업을 [taskId] 에 따라 골라 실행하는 Runnable.
 */
class ScreenTask(
    private val owner: AppBlockFragment,
    private val taskId: Int,
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> owner.showHomeFabCoach()

            1 -> {
                val shimmer = owner.appsShimmer
                // The shimmer is shown only while apps are not yet loaded and the fragment is
                // added. A null shimmer view is skipped.
                if (shimmer != null && !owner.appsLoaded && owner.isAdded) {
                    ShimmerHelper.INSTANCE.showShimmer(shimmer)
                }
            }

            2 -> AppPrefetcher.warmAppList(owner.requireContext().applicationContext)

            3 -> owner.showAddRangeDialog()

            4 -> AppPrefetcher.seedDefaultBlocksIfEmpty(owner.requireContext().applicationContext)

            5 -> {
                // The blocked set is computed on whichever thread runs this task, then handed to a
                // TaskRunner posted on the UI handler.
                val blockedPkgs = BlockScheduleRepository.blockedPackageSet()
                owner.uiHandler.post(TaskRunner(owner, blockedPkgs, 9))
            }

            6 -> {
                // The FAB is shown only after onboarding is done, and a null FAB is skipped.
                if (AppPreference.appBlockOnboardingDone) owner.smartHubFab?.show()
            }

            7 -> owner.appsRecycler.requestLayout()

            8 -> {
                if (!owner.isAdded || owner.isHidden) return
                // The coach runnable is read once, so the same instance is removed and reposted at
                // the end.
                val coach = owner.coachRunnable
                RecommendSchedule.ensureRecommendedSchedule()
                // Removing before posting keeps at most one hideFabRunnable pending on the
                // handler.
                owner.uiHandler.removeCallbacks(owner.hideFabRunnable)
                owner.uiHandler.post(owner.hideFabRunnable)
                AppListCache.invalidate()

                val adapter = owner.appAdapterRef
                // When content is already shown, a background refresh is tried first. The state is
                // then read again, and a full loadApps runs only if apps are no longer loaded, the
                // adapter is null or empty, or the list was fully loaded while the cache is not
                // warm.
                if (owner.appsLoaded && adapter != null && adapter.hasContent()) {
                    owner.refreshAppsInBackground()
                    val refreshed = owner.appAdapterRef
                    if (!owner.appsLoaded || refreshed == null || !refreshed.hasContent() ||
                        (owner.listFullyLoaded && !AppListCache.isWarm())) {
                        owner.appsLoaded = false
                        owner.loadApps()
                    }
                } else {
                    owner.loadApps()
                }
                // Any pending coach is removed and then reposted with an 80 ms delay, so repeated
                // runs leave only the last one pending.
                owner.uiHandler.removeCallbacks(coach)
                owner.uiHandler.postDelayed(coach, 80)
            }

            9 -> {
                if (!owner.isAdded || owner.isHidden) return
                owner.hideInsightShimmer()
            }

            else -> {
                // Any id not listed above, including negative ones, ends up here.
                if (!owner.isAdded || owner.isHidden) return
                RecommendSchedule.ensureRecommendedSchedule()
                owner.refreshRanges(false)
                owner.hideRangeViews()
                owner.scheduleHomeFabCoach()
            }
        }
    }
}
