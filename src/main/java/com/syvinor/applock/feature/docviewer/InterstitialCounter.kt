/*
 * Counts entry and tool uses in separate persisted counters sharing one remote frequency. With
 * memberShipStatus set it returns false without counting; otherwise freq 3 gives true on calls 3,
 * 6 and 9, and freq zero or less never does.
 */
package com.syvinor.applock.feature.docviewer

import android.content.Context
import com.syvinor.applock.appbase.storage.AppPreference
import app.config.RemoteConfigReader

object InterstitialCounter {

    fun consumeEntrySlot(context: Context): Boolean = consume(context, "cnt_doc_viewer")

    fun consumeToolSlot(context: Context): Boolean = consume(context, "cnt_doc_tools")

    private fun consume(context: Context, key: String): Boolean {
        if (AppPreference.memberShipStatus) return false
        val sp = context.getSharedPreferences("inter_ad_cnt", Context.MODE_PRIVATE)
        val count = sp.getLong(key, 0L) + 1L
        sp.edit().putLong(key, count).apply()
        val freq = RemoteConfigReader.getInterFreq("doc_viewer")
        return freq > 0 && count % freq == 0L
    }
}
