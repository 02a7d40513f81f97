/*
 * Function object the activity hands out as a one-argument callback: mode 0 ignores the argument
 * and only calls onScreenStateChanged, while any other mode first casts it and stores it as
 * phoneManagerState.
 */
package com.syvinor.applock.business.phonemanager.ui

import com.syvinor.applock.business.phonemanager.PhoneManagerEnum

class CleanManagerActionCallback(
    private val activity: CleanManagerActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                activity.onScreenStateChanged()
            }
            else -> {
                val pme = value as PhoneManagerEnum
                activity.phoneManagerState = pme
                activity.onScreenStateChanged()
            }
        }
    }
}
