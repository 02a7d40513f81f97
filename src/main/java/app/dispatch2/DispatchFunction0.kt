// Reaches internal members of the bundled libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.dispatch2

import com.inmobi.media.y7_2
import com.inmobi.media.yb_2
import com.inmobi.media.yc
import com.inmobi.media.zd_2
import com.inmobi.media.zk_2
import com.syvinor.applock.business.appblock.ui.BlockScreenActivity

import io.ktor.util.Attributes
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay

import java.util.ArrayList

import kotlin.text.CharDirectionality

import kotlinx.serialization.internal.createSimpleEnumSerializer

import app.monitor.PermissionChecker as UsageAccessMonitor

import app.applist.OemPermissionGuide as PermissionChecker
import app.applist.ScheduleRanges as TimeFormatter

/**
 * Each instance is bound to one opcode, and invoke runs only that opcode's branch. Opcodes with no
 * work and any unknown opcode return Unit, so a caller can't tell them apart by the result.
 */
class DispatchFunction0(val opcode:Int) : () -> Any? { override fun invoke():Any? { return when (opcode) {
    0 -> y7_2.d()
    1 -> y7_2.e()
    2 -> yb_2.a()
    3 -> yc.a()
    4 -> zd_2.d()
    5 -> zd_2.b()
    6 -> zk_2.c()
    7 -> zk_2.d()
    8 -> PermissionChecker.hasBatteryOptimizationIgnored()
    9 -> PermissionChecker.hasExactAlarm()
    10 -> PermissionChecker.hasOverlay()
    // This yields true only when the listener permission is granted, and only then marks
    // onboarding done. When the permission is missing, takeIf gives null, so the comparison gives
    // false and the flag is left as it was.
    11 -> PermissionChecker.hasNotificationListener().takeIf { it }?.also { PermissionChecker.markNotificationListenerOnboardingDone() }==true
    12 -> UsageAccessMonitor.isUsageAccessGrantedForMonitor()
    13 -> Unit
    14 -> Unit
    15 -> Unit
    16 -> BlockScreenActivity.isShowing()
    17 -> BlockScreenActivity.bringToFrontIfShowing()
    // This builds 24 labels, one per hour. Each label passes i * 60 minutes to to12hTime and keeps
    // hour12; for example, i = 13 passes 780.
    18 -> { val arrayList = ArrayList<String>()
        (0 until 24).forEach { i -> arrayList.add(TimeFormatter.to12hTime(i * 60).hour12.toString()) }
        arrayList }
    19 -> { val arrayList = ArrayList<String>()
        (0 until 60).forEach { i -> arrayList.add(String.format("%02d", i)) }
        arrayList }
    // Each enum serializer is keyed by the enum's fully qualified name and covers all of its
    // values.
    20 -> createSimpleEnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
    21 -> createSimpleEnumSerializer("io.ktor.util.date.Month", Month.values())
    // This creates a concurrent Attributes instance. Opcode 19 of DispatchFunction1 uses it as the
    // factory for a client's plugin registry.
    22 -> Attributes(true)
    23 -> Unit
    24 -> Unit
    25 -> Unit
    26 -> Unit
    27 -> Unit
    // This maps each directionality's int value to its entry. If two entries shared a value,
    // associateBy would keep the last one.
    28 -> CharDirectionality.entries.associateBy { it.value }
    else -> Unit
} }
}
