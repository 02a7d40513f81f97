/*
 * A singleton whose sendBroadcast accepts a value and runs no code.
 */
package fantasy.events

import com.syvinor.applock.fantasy.FantasyEnum

object FantasyBroadcaster {

    fun sendBroadcast(fantasyEnum: FantasyEnum) {
    }
}
