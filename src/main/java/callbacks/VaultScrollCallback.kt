package callbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.syvinor.applock.feature.vault.VaultViewModel

/**
 * Posted after the vault grid jumps to the top: once the next layout pass has run, it pins the
 * first row again (with [applyGridScrollOverlap] the first row keeps its offset 0 even if the
 * layout moved it) and clears the view model's pending scroll flag.
 */
class VaultScrollCallback(
    private val grid: GridLayoutManager,
    private val applyGridScrollOverlap: Boolean,
    private val fragment: Fragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        if (applyGridScrollOverlap || grid.findFirstCompletelyVisibleItemPosition() != 0) {
            grid.scrollToPositionWithOffset(0, 0)
        }
        ViewModelProvider(fragment.requireActivity())[VaultViewModel::class.java]
            .clearScrollVaultGridToTopPending()
    }
}
