package com.syvinor.applock.nudge

/**
 * Which of the app's screens is in front. Returning to the main home runs the main-home listener,
 * so a nudge held back while the user was elsewhere can show at once.
 */
object NudgeScreenTracker {

    @Volatile
    var currentScreen: AppLockScreen? = null
        private set

    private var onMainHome: (() -> Unit)? = null

    fun onEnter(screen: AppLockScreen) {
        currentScreen = screen
        if (screen == AppLockScreen.MAIN_HOME) {
            onMainHome?.invoke()
        }
    }

    fun onExit(screen: AppLockScreen) {
        if (currentScreen == screen) {
            currentScreen = null
        }
    }

    fun setOnMainHomeListener(listener: () -> Unit) {
        onMainHome = listener
    }
}
