package app.junk.data.process

import app.junk.model.PhoneManager
import com.syvinor.applock.business.phonemanager.utils.Statm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidProcessesTest {

    @Test
    fun memoryBoostFindsThisProcessAndItsResidentMemory() {
        val pid = ProcessHandle.current().pid().toInt()

        val me = AndroidProcesses.getRunningProcesses().firstOrNull { it.pid == pid }

        assertNotNull(me)
        assertTrue(me!!.name.isNotEmpty())
        assertTrue(Statm.get(pid).residentSetSize > 0)
    }

    @Test
    fun sizesMoveToTheNextUnitAbove900() {
        assertEquals("B", PhoneManager.getFileSizeUnitRes(900))
        assertEquals("KB", PhoneManager.getFileSizeUnitRes(2048))
        assertEquals(2f, PhoneManager.getFileSize(2048), 0f)
        assertEquals("MB", PhoneManager.getFileSizeUnitRes(1_000_000))
    }
}
