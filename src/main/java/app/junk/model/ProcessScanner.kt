/*
 * Collects running services and running processes, then passes each collection to PhoneManager to
 * be terminated, tracking progress in the shared PhoneManager.scanStateEnum. ready resets the
 * state to StandBy and empties every list and the counter. start appends to these lists, so
 * calling start twice without ready counts and passes earlier entries again.
 */
package app.junk.model

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import app.junk.data.ScanState
import app.junk.data.process.AndroidProcesses
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.phonemanager.ScaningData
import com.syvinor.applock.business.phonemanager.utils.AndroidAppProcess
import com.syvinor.applock.business.phonemanager.utils.AndroidProcess

object ProcessScanner {

    private val runningServices = mutableListOf<ActivityManager.RunningServiceInfo>()

    private val runningProcesses = mutableListOf<AndroidProcess>()

    private val runningAppProcesses = mutableListOf<AndroidAppProcess>()

    var scaningDataList = mutableListOf<ScaningData>()

    var scanItemTotal = 0


    fun ready() {
        PhoneManager.scanStateEnum.value = ScanState.StandBy
        scaningDataList.clear()
        runningServices.clear()
        runningProcesses.clear()
        runningAppProcesses.clear()
        scanItemTotal = 0
    }

    fun start() {
        PhoneManager.scanStateEnum.value = ScanState.Running
        val activityManager = App.instance.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            runningServices.addAll(activityManager.getRunningServices(Integer.MAX_VALUE))
        }
        // Android N and later use the generic process reader, and older versions use the
        // app-process reader. Only one of the two process lists is filled per run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runningProcesses.addAll(AndroidProcesses.getRunningProcesses())
        } else {
            runningAppProcesses.addAll(AndroidProcesses.getRunningAppProcesses())
        }
        // Counts everything gathered before any kill. For example, 12 services and 30 processes
        // give 42.
        scanItemTotal = runningServices.size + runningProcesses.size + runningAppProcesses.size

        PhoneManager.kilRunningServiceInfo(runningServices)
        PhoneManager.killAndroidProcess(runningProcesses)
        PhoneManager.killAndroidAppProcess(runningAppProcesses)

        // Only a state left at Running becomes Scanned, so a Stop set during the kills is kept.
        if (PhoneManager.scanStateEnum.value == ScanState.Running) {
            PhoneManager.scanStateEnum.value = ScanState.Scanned
        }
    }

}
