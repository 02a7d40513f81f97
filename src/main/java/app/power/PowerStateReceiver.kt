/*
 * Broadcast hook: on each power-related broadcast it re-reads the state, then calls the listener
 * with no arguments.
 */
package app.power

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PowerStateReceiver(private val listener: PowerStateListener) : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        PowerSaveHelper.snapshot(ctx)
        listener.onStateChanged()
    }
}
