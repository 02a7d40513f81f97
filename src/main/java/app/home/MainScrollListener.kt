/*
 * Hides the phone-manager floating button while the user drags the app list and shows it again
 * when scrolling comes to rest. It does this only once AppLockManager.appStateMode is Finish,
 * which the lock-confirm path in MainClickListener sets. The button is found through the root view
 * of the constructor's RecyclerView. The settling state changes nothing, and onScrolled adds
 * nothing.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppLockManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvinor.applock.R
import app.applock.lockrules.AppState as AppStateMode

class MainScrollListener(
    private val recyclerView: RecyclerView,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (AppLockManager.appStateMode.value == AppStateMode.Finish) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    this.recyclerView.rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)
                        .show()
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    this.recyclerView.rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)
                        .hide()
                }
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }
}
