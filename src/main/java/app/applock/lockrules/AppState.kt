/*
 * Lists the app-wide states, each with a numeric code, and fills a code-to-state lookup table when
 * the companion object first loads.
 */
package app.applock.lockrules

import android.util.SparseArray

// App 의 전반적인 동작을 관장하는 Enum
enum class AppState(val no: Int) {
    Dummy(100),
	LockSetting(200),
	Finish(300),
    ;

	companion object {
        val name: String = AppState::class.java.simpleName

        val sparseArray: SparseArray<AppState> = SparseArray()

        init {
            for (_state in values()) {
                sparseArray.put(_state.no, _state)
            }
        }
    }
}
