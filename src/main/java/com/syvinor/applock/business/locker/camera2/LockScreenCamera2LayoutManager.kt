/*
 * A LinearLayoutManager built with a null context through a protected constructor, which always
 * refuses horizontal scrolling.
 */
package com.syvinor.applock.business.locker.camera2

import androidx.recyclerview.widget.LinearLayoutManager

class LockScreenCamera2LayoutManager protected constructor() :
    LinearLayoutManager(null) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }

}
