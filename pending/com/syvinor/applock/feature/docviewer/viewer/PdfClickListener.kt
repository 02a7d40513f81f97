/*
 * Handles clicks on viewer controls, with the constructor's branch code choosing the action:
 * retry, return the vault URI as the result, close, share, or open an overflow menu whose picks go
 * to a dispatcher.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.app.Activity
import android.content.Intent
import android.view.View

import com.syvinor.applock.R

import app.ui.textsizing.TextSizeHelper

internal class PdfClickListener(private val activity: BaseViewerActivity, private val branch: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val host = activity
        when (branch) {
            0 -> {
                host.onRetry()
            }
            1 -> {
                // The intent's data URI is returned under "result_vault_uri" with RESULT_OK before
                // the activity finishes.
                host.setResult(Activity.RESULT_OK, Intent().putExtra("result_vault_uri", host.intent.data))
                host.finish()
            }
            2 -> {
                host.finish()
            }
            3 -> {
                host.shareDocument()
            }
            else -> {
                // The menu branch needs the clicked view as the popup anchor, so a null view
                // throws here.
                val v = view!!
                val popup = TextSizeHelper.createPopupMenu(host, v)
                popup.menu.add(0, 1, 0, host.getString(R.string.SBUA1090))
                // The favorite item appears only when a document id is set (-1 means none), and
                // its label follows the current favorite flag.
                if (host.docId != -1L) {
                    val favLabel = host.getString(
                        if (host.wasFavorite) R.string.SBUA1102 else R.string.SBUA1103
                    )
                    popup.menu.add(0, 2, 0, favLabel)
                }
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Items 1 and 2 go to the dispatcher; any other id is reported as
                        // unhandled.
                        1, 2 -> app.task.CallbackDispatcher(host, 0).onMenuItemClick(item)
                        else -> false
                    }
                }
                TextSizeHelper.showPopupMenu(popup)
            }
        }
    }
}
