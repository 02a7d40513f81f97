/*
 * Ad lifecycle states coded 0 to 50 in steps of ten; sparseArray maps a code back to its state, so
 * 20 gives Loaded.
 */
package ad.mediation

import android.util.SparseArray

enum class AdState(val no: Int) {
    Dummy(0),
    Loading(10),
    Loaded(20),
    Show(30),
    Click(40),
    Close(50);

    companion object {
        val name = AdState::class.java.simpleName
        val sparseArray = SparseArray<AdState>()
            .apply {
                for (s in values())
                    put(s.no, s)
            }
    }
}
