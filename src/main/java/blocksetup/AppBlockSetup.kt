package blocksetup

import android.content.Context
import app.applist.BlockScheduleRepository

object AppBlockSetup {

    /**
     * App block counts as set up once at least one app is blocked and a time range exists.
     */
    fun isConfigured(context: Context): Boolean =
        BlockScheduleRepository.blockedPackageSet().isNotEmpty() && BlockScheduleRepository.timeRangeCount() > 0
}
