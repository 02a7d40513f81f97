/*
 * Exposes the block module's two bulk-unblock confirmations, one for a whole category and one for
 * all apps, passing context, affected count and confirm callback straight to ConfirmDialog.
 */
package app.block.ui

import android.content.Context
import com.syvinor.applock.business.appblock.BlockAppCategory
import app.callback.ActionCallback

/**
 * 拦截模块弹窗入口，委托给 [ConfirmDialog]。
 */
object BlockDialogFacade {

    fun showCategoryUnblock(
        context: Context,
        category: BlockAppCategory,
        count: Int,
        onConfirm: ActionCallback,
    ) = ConfirmDialog.showCategoryUnblock(context, category, count, onConfirm)

    fun showMasterUnblock(context: Context, count: Int, onConfirm: ActionCallback) =
        ConfirmDialog.showMasterUnblock(context, count, onConfirm)
}
