package com.syvinor.applock.business.phonemanager

import app.junk.data.ToggleState

/**
 * One app queued for the memory boost; [memoryCleaned] is set to False once its row is cleaned.
 */
class MemoryScanData(
    val packageName: String,
    var memoryCleaned: ToggleState
)
