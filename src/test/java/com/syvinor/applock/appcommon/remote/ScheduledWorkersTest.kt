package com.syvinor.applock.appcommon.remote

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.syvinor.applock.business.locker.LockerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The lock service's start schedules the background workers with WorkManager. */
@RunWith(RobolectricTestRunner::class)
class ScheduledWorkersTest {

    @Test
    fun lockServiceStartEnqueuesRemoteConfigAndHelperWork() {
        startWorkManager(RuntimeEnvironment.getApplication())
        Robolectric.buildService(LockerService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val remote = workManager.getWorkInfosForUniqueWork(RemoteConfigWorker::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), remote.map { it.state })
        val helper = workManager.getWorkInfosForUniqueWork("com.syvinor.applock.business.lock.helper_worker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), helper.map { it.state })
    }
}
