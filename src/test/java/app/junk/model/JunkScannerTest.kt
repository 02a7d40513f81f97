package app.junk.model

import android.os.Environment
import app.junk.data.ScanState
import io.reactivex.Single
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowEnvironment
import java.nio.file.Files
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JunkScannerTest {

    /** Robolectric's own storage folder is named "external-cache", which the cache rule would match. */
    @Before
    fun sdcard() = ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"))

    private fun file(path: String, bytes: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    private fun scan(): List<String> {
        JunkScanner.standByJunk()
        JunkScanner.startJunk()
        return JunkScanner.allJunkList.map { it.name }.sorted()
    }

    @Test
    fun junkIsApksLogsTempAndCacheFilesDownToTheFourthFolder() {
        file("Download/setup.apk", 400)
        file("logs/run.log", 100)
        file("a.tmp", 10); file("b.temp", 20)
        file("DCIM/.thumbnails/t1.jpg", 30)
        file("Android/appcache/blob.bin", 40)
        file("1/2/3/4/deep.log", 5)
        file("1/2/3/4/5/deeper.log", 7)
        file("Pictures/photo.jpg", 999)

        assertEquals(listOf("a.tmp", "b.temp", "blob.bin", "deep.log", "run.log", "setup.apk", "t1.jpg"), scan())
        assertEquals(ScanState.Scanned, PhoneManager.scanStateEnum.value)
        assertEquals(605L, JunkScanner.fileTotalSize)

        // JunkScanWorker's three-hourly measure counts the same files.
        JunkScanner.startWorker()
        assertEquals(605L, JunkScanner.workerScanSize)
    }

    @Test
    fun aRescanAfterCleaningFindsNothingLeft() {
        file("Download/old.apk", 300)
        assertEquals(listOf("old.apk"), scan())

        JunkScanner.scanDataList.clear()
        JunkScanner.scanDataList.add(JunkScanner.scanDataParentFile)
        Single.create(JunkScanner.freeAll()).blockingGet()

        assertEquals(emptyList<String>(), scan())
        assertEquals(0L, JunkScanner.fileTotalSize)
    }
}
