package app.block.ui

import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.appbase.storage.AppPreference

/** Hides the smart hub FAB while the list scrolls and shows it again shortly after. */
internal class AppBlockScrollListener(
    private val host: AppBlockFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // RecyclerView also calls this with zero deltas after layout. The FAB is left alone until
        // onboarding is done.
        if (dy == 0 || !AppPreference.appBlockOnboardingDone) {
            return
        }
        host.smartHubFab.hide()
        // Cancelling the pending show makes the FAB reappear 150 ms after the last scroll event,
        // not the first.
        host.uiHandler.removeCallbacks(host.showSmartHubFabRunnable)
        host.uiHandler.postDelayed(host.showSmartHubFabRunnable, 150L)
    }
}
