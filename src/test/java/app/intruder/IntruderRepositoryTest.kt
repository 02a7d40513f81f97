package app.intruder

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntruderRepositoryTest {

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().name("intruder-${System.nanoTime()}.realm").build()
        )
    }

    @Test
    fun captureWithNoFrontCameraEndsTheSessionAndKeepsTheRow() {
        val id = IntruderRepository.saveToIntruderRealm("com.whatsapp", "WhatsApp")
        var finished = false
        IntruderCapture.capture(RuntimeEnvironment.getApplication(), id) { finished = true }
        val end = System.currentTimeMillis() + 3000
        while (!finished && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(finished)
        // The attempt stays recorded without a photo.
        assertNull(IntruderRepository.latestSeqWithPhoto())
        Realm.getDefaultInstance().use { realm ->
            val row = realm.where(IntruderInfoRealm::class.java).equalTo("attackedSeq", id).findFirst()!!
            assertEquals("com.whatsapp", row.attackedPackageName)
            assertEquals("WhatsApp", row.attackedAppName)
            assertTrue(row.attackedDateTime > 0)
        }
    }

    @Test
    fun rowsAreNumberedInOrderAndListedNewestFirst() {
        val first = IntruderRepository.saveToIntruderRealm("com.a", "A")
        val second = IntruderRepository.saveToIntruderRealm("com.b", "B")
        assertEquals(first + 1, second)
        Realm.getDefaultInstance().use { realm ->
            // As the list screen reads them.
            val rows = realm.where(IntruderInfoRealm::class.java).sort("attackedSeq", Sort.DESCENDING).findAll()
            assertEquals(listOf("B", "A"), rows.map { it.attackedAppName })
        }
    }

    @Test
    fun latestSeqWithPhotoSkipsRowsWithoutPhoto() {
        val withPhoto = IntruderRepository.saveToIntruderRealm("com.a", "A")
        IntruderRepository.saveToIntruderRealm("com.b", "B")
        assertNull(IntruderRepository.latestSeqWithPhoto())
        IntruderRepository.updatePhotoPath(withPhoto, "/data/intruder/intruder_$withPhoto.jpg")
        assertEquals(withPhoto, IntruderRepository.latestSeqWithPhoto())
    }
}
