/*
 * LinearLayoutManager that passes its arguments through unchanged and reports it can never scroll
 * horizontally, whatever orientation it is given.
 */
package com.syvinor.applock.business.locker.ui

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class VerticalOnlyLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollHorizontally(): Boolean {
         // 明确声明此布局管理器不能进行水平滚动。
        return false
    }

}
