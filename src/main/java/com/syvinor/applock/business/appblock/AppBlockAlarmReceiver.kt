/*
 * Receives a broadcast and, whatever the intent holds, asks BlockScheduleAlarm to reschedule using
 * the given context.
 */
package com.syvinor.applock.business.appblock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.applist.BlockScheduleAlarm

class AppBlockAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        BlockScheduleAlarm.reschedule(context)
    }
}
