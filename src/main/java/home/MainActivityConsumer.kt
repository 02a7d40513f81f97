package home

import app.applock.lockrules.AppState as AppStateMode
import app.home.MainActivityAction
import com.syvinor.applock.business.main.ui.MainActivity
import io.reactivex.functions.Consumer

/**
 * Results delivered to the home screen: kind 0 is the update-target check (true shows the update
 * campaign unless it is cooling down), kind 1 an app state change.
 */
class MainActivityConsumer(private val activity: MainActivity, private val kind: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> MainActivityAction(activity, 0).invoke(value)
            1 -> activity.onAppStateChanged(value as AppStateMode)
        }
    }
}
