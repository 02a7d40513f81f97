/*
 * Mutable node for one scan result entry: size, owning package, display name and path, junk
 * category, and UI state for checking, visibility and expansion, with nested entries held in
 * childScanDataList.
 */
package com.syvinor.applock.business.phonemanager

import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum

class JunkItem(val isChild: Boolean) {
    var key: Long = 0 //File key
    var size: Long = 0 //占用大小
    var packageName: String = "" //应用包名
    var name: String = "" //显示名
    var path: String = "" //显示的文件路径
    var junkGroupEnum: PhoneManagerScanTypeEnum =
        PhoneManagerScanTypeEnum.Dummy //垃圾类型
    var isChecked: Boolean = true //是否选中
    var isVisible: Boolean = false //是否显示
    var pid = -1 //pid
    var uid = -1 //uid
    val childScanDataList: MutableList<JunkItem> = ArrayList() //子项
    var isExpanded = true //展开收起状态

    /**
     * Resets every var to its declared default and drops all children, so the instance can be
     * refilled; isChild stays fixed.
     */
    fun clear() {
        name = ""
        packageName = ""
        path = ""
        key = 0
        size = 0
        junkGroupEnum = PhoneManagerScanTypeEnum.Dummy
        isVisible = false
        isChecked = true
        pid = -1
        uid = -1
        childScanDataList.clear()
        isExpanded = true
    }
}
