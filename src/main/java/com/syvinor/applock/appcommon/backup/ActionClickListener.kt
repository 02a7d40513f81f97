package com.syvinor.applock.appcommon.backup

import android.view.View
import app.toast.ToastHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.intruder.IntruderOneActivity

/**
 * Click actions chosen by [kind]. 12 is the Reveal button of [IntruderOneActivity]: members see the
 * sharp photo at once; others watch the rewarded ad first, and onResume reveals the photo when the
 * reward was earned.
 */
class ActionClickListener(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            12 -> {
                val activity = first as IntruderOneActivity
                val reveal = second as View
                val loading = third as View?
                if (AppPreference.memberShipStatus) {
                    activity.showSharpIntruderPhoto()
                    return
                }
                val ad = activity.revealReward ?: return
                reveal.isEnabled = false
                loading?.visibility = View.VISIBLE
                ad.show { shown ->
                    loading?.visibility = View.GONE
                    if (shown) {
                        activity.awaitingRewardReturn = true
                    } else {
                        reveal.isEnabled = true
                        ToastHelper.show(SRMapper.instance.getStringValue(activity, R.string.SBUA2357))
                    }
                }
            }
        }
    }
}
