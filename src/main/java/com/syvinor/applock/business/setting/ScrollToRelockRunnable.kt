package com.syvinor.applock.business.setting

import android.view.View
import androidx.core.widget.NestedScrollView
import app.settings.handlers.SettingActivityCallback

/** Scrolls the settings list to the relock section, then opens the delay sheet when asked. */
class ScrollToRelockRunnable(
    private val scroll: NestedScrollView,
    private val section: View,
    private val openDelaySheet: Boolean,
    private val activity: SettingActivity,
) : Runnable {
    override fun run() {
        scroll.smoothScrollTo(0, section.top)
        if (openDelaySheet && !activity.isFinishing) {
            RelockDelaySheet.show(activity, SettingActivityCallback(activity, 0))
        }
    }
}
