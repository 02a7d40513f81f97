/*
 * Holds one row of the app block list: package, display name, a mutable blocked flag, and a
 * category that defaults to OTHER.
 */
package app.block.ui

import com.syvinor.applock.business.appblock.BlockAppCategory

/**
 * 拦截列表中的应用行数据。
 */
data class AppBlockItem(
    val packageName: String,
    val appName: String,
    var blocked: Boolean,
    val category: BlockAppCategory = BlockAppCategory.OTHER
){
    override fun toString(): String {
        return "AppBlockAppItem(packageName=$packageName, appName=$appName, blocked=$blocked, category=$category)"
    }
}
