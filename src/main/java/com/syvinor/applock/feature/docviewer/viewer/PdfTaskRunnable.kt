/*
 * Runnable steps of the viewer's ad flow, chosen by branch code: end the ad flow, close the notice
 * dialog and show the interstitial, or open a full-screen notice dialog before the ad.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.app.Dialog

import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference

import app.config.RemoteConfigReader

internal class PdfTaskRunnable(private val activity: BaseViewerActivity, private val branch: Int) : Runnable {
    override fun run() {
        when (branch) {
            0 -> {
                val host = activity
                host.finishViewerAdFlow()
            }
            1 -> {
                val host = activity
                host.dialog?.dismiss()
                // Clearing the reference matters because the notice branch opens a dialog only
                // when none is held.
                host.dialog = null
                // The ad shows only while the activity is resumed and not finishing, and no ad is
                // already showing.
                if (!host.isFinishing && !host.isDestroyed && !host.adShowing &&
                    host.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)
                ) {
                    host.interstitialAd?.show()
                }
            }
            else -> {
                val host = activity
                // The notice appears only for non-members, on a live activity, and only when no
                // dialog is already open.
                if (!host.isFinishing && !host.isDestroyed && !AppPreference.memberShipStatus && host.dialog == null) {
                    val dlg = Dialog(host, android.R.style.Theme_Translucent_NoTitleBar)
                    dlg.setContentView(R.layout.dialog_ad_notice)
                    dlg.window?.apply {
                        setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                        setLayout(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    }
                    dlg.setCanceledOnTouchOutside(false)
                    dlg.setCancelable(false)
                    dlg.show()
                    host.dialog = dlg
                    host.shownAtMillis = android.os.SystemClock.elapsedRealtime()

                    // A hide is always posted after the remote-config timeout; if the ad has
                    // already loaded, a hide is also scheduled now, otherwise deferredDismiss is
                    // set.
                    host.handler.postDelayed(host.autoHideRunnable, RemoteConfigReader.getAdTimeoutMs())
                    if (host.adLoaded) host.scheduleAutoHide() else host.deferredDismiss = true
                }
            }
        }
    }
}
