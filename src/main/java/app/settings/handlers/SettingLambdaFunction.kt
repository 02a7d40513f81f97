/*
 * Provides one function class whose mode, fixed at construction, selects an unrelated small task.
 * The tasks are storing vibration preferences, turning sequences and iterables into iterators,
 * unwrapping or casting values, testing single characters, opening permission screens, and driving
 * the foreground lock monitor's polling. Most modes cast the Any? argument to the type they
 * expect, so a wrong argument type throws ClassCastException. Modes 27 and 28 share the monitor's
 * deadline and poll-period fields: a foreground change speeds polling up, and a later poll tick
 * restores the normal interval.
 */
package app.settings.handlers

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import app.applist.OemPermissionGuide
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class SettingLambdaFunction(
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val v = p1 as Boolean
                AppPreference.setLockTouchVibrate(v)
            }
            1 -> {
                val v = p1 as Boolean
                AppPreference.setLockWrongVibrate(v)
            }
            2 -> {
                val v = p1 as Sequence<Any?>
                // Modes 2 and 3 turn a Sequence or an Iterable into its iterator, and mode 4
                // returns the argument unchanged.
                return v.iterator()
            }
            3 -> {
                val v = p1 as Iterable<Any?>
                return v.iterator()
            }
            4 -> {
                return p1
            }
            5 -> {
                val v = p1 as IndexedValue<Any?>
                return v.value
            }
            6 -> {
                // Returns a Boolean that is true only for null.
                return p1 == null
            }
            7 -> {
                val v = p1 as String
                return v
            }
            8 -> {
                val v = p1 as CharSequence
                return v.toString()
            }
            9 -> {
                val v = p1 as CharSequence
                return v.toString()
            }
            10 -> {
                val v = p1 as CharSequence
                return v.toString()
            }
            11 -> {
                // The safe casts in modes 11 and 12 return null when the element is not that
                // dispatcher type, instead of throwing.
                val v = p1 as CoroutineContext.Element?
                return v as? CoroutineDispatcher
            }
            12 -> {
                val v = p1 as CoroutineContext.Element?
                return v as? ExecutorCoroutineDispatcher
            }
            13 -> {
                // Any throwable, including null, yields true.
                val v = p1 as Throwable?
                return true
            }
            14 -> {
                val v = p1 as Intent
                // Adds the JunkIntro extra to the passed intent in place. The mode then returns
                // Unit, not the intent.
                v.putExtra(PhoneManagerEnum.Companion.name, PhoneManagerEnum.JunkIntro.no)
            }
            15 -> {
                // Modes 15 to 20 test one character each: '-' for 15 and 16, 'T' in either case
                // for 17, ':' for 18 and 19, and an ASCII digit for 20.
                val c = p1 as Char
                return c == '-'
            }
            16 -> {
                val c = p1 as Char
                return c == '-'
            }
            17 -> {
                val c = p1 as Char
                return c == 'T' || c == 't'
            }
            18 -> {
                val c = p1 as Char
                return c == ':'
            }
            19 -> {
                val c = p1 as Char
                return c == ':'
            }
            20 -> {
                val c = p1 as Char
                return c in '0'..'9'
            }
            21 -> {
                val v = p1 as OnBackPressedCallback
            }
            22 -> {
                val v = p1 as Activity
                // Modes 22 to 25 each open one permission screen for the given activity.
                OemPermissionGuide.openUsageAccess(v)
            }
            23 -> {
                val v = p1 as Activity
                OemPermissionGuide.openOverlay(v)
            }
            24 -> {
                val v = p1 as Activity
                OemPermissionGuide.openBatteryOptimization(v)
            }
            25 -> {
                val v = p1 as Activity
                OemPermissionGuide.openOemBackground(v)
            }
            26 -> {
                val v = p1 as String
                // True for lines that start with the beginning-of marker and for lines that are
                // empty or contain only whitespace.
                return v.startsWith("--------- beginning of") || v.isBlank()
            }
            27 -> {
                val v = p1 as Long?
                val now = System.currentTimeMillis()
                // Once the fast-polling window has passed, fall back to the regular interval.
                if (ForegroundLockMonitor.onThePhone != 0L && now >= ForegroundLockMonitor.onThePhone) {
                    // For example, a foreground change at time t sets the deadline to t + 4000. A
                    // tick at t + 4100 finds the deadline passed, zeroes it, and reschedules at
                    // getPollingIntervalMs() unless the period is 2000 ms.
                    ForegroundLockMonitor.onThePhone = 0L
                    if (ForegroundLockMonitor.pollPeriodMs != 2000L) {
                        ForegroundLockMonitor.schedulePoll(
                            ForegroundLockMonitor.getPollingIntervalMs()
                        )
                    }
                }
                // The foreground is polled on every tick, whether or not the interval changed.
                ForegroundLockMonitor.pollForeground()
            }
            28 -> {
                val v = p1 as String
                // Poll faster for the next four seconds after a foreground change.
                if (ForegroundLockMonitor.pollPeriodMs != 2000L) {
                    ForegroundLockMonitor.onThePhone =
                        System.currentTimeMillis() + 4000L
                    ForegroundLockMonitor.schedulePoll(250L)
                }
                // The pending package is emptied before evaluateForeground runs, and the block
                // controller receives the new package only after that evaluation.
                ForegroundLockMonitor.lockPendingPackage = ""
                ForegroundLockMonitor.evaluateForeground()
                BlockSurfaceController.onForegroundPackage(v)
            }
            else -> {
                // Any mode not listed, including negative ones, asks the monitor to launch the
                // fingerprint prompt if needed and uses its Long argument only in the cast.
                val v = p1 as Long?
                ForegroundLockMonitor.launchFingerprintIfNeeded()
            }
        }
        // Branches without their own return fall through to Unit.
        return Unit
    }
}
