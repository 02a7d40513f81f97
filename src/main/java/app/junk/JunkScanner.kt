/*
 * Scans external storage down to two directory levels for .apk, .log and temp or cache-path files.
 * It sorts them into three parent groups and one flat list, and keeps running sizes and counts in
 * shared object state. standByJunk resets that state and picks random item limits; it has to run
 * before startJunk, which refuses to run while the state is Stop. startJunk walks storage,
 * registers the non-empty groups in sparseArray, pads scaningDataList with Dummy and FILE entries,
 * and moves Running to Scanned. Setting the state to Stop from elsewhere ends the walk and the
 * padding loops early.
 */
package app.junk

import com.syvinor.applock.business.phonemanager.JunkDeleteResult
import io.reactivex.SingleOnSubscribe
import android.content.pm.ApplicationInfo
import android.os.Environment
import android.util.SparseArray
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import com.syvinor.applock.business.phonemanager.JunkItem
import app.junk.data.ScanState as ScanStateEnum
import com.syvinor.applock.business.phonemanager.ScaningData
import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Random
import app.state.ObservableValue

object JunkScanner {
    val TAG: String = "b"

    /**
     * These three are only reset by standByJunk; nothing in this object assigns them otherwise.
     */
    @Volatile var lastDeletedBytes: Long = 0L
    @Volatile var lastSelectedBytes: Long = 0L
    @Volatile var lastCleanWasFull: Boolean = false
    /**
     * Grows with every classified file during startJunk. startWorker resets only workerScanSize,
     * so the two totals are kept apart.
     */
    var scanSize: Long = 0
    var workerScanSize: Long = 0
    var cacheTotalSize: Long = 0
    var fileTotalSize: Long = 0

    /**
     * These defaults are overwritten by standByJunk before each scan.
     */
    var junkMaxItemCount = 500
    var cacheMaxItemCount = 250
    var fileMaxItemCount = 250
    var cacheCurrentItemCount = 0
    /**
     * Counts FILE entries added to scaningDataList, and is checked against fileMaxItemCount before
     * each add.
     */
    var fileCurrentItemCount = 0

    @Volatile var apkFileCount: Int = 0
    @Volatile var apkFileSize: Long = 0L
    @Volatile var logFileCount: Int = 0
    @Volatile var logFileSize: Long = 0L
    @Volatile var tempFileCount: Int = 0
    @Volatile var tempFileSize: Long = 0L

    val scanDataList = ArrayList<JunkItem>()
    val scanDataParentCache = JunkItem(isChild = false)
    val scanDataParentApk = JunkItem(isChild = false)
    val scanDataParentLog = JunkItem(isChild = false)
    val scanDataParentTemp = JunkItem(isChild = false)
    val scanBuffer = ArrayList<Any>()
    val appNamesHashMap = HashMap<String, String>()
    /**
     * Wrapped in synchronizedList so single add and clear calls are serialized when another thread
     * reads the list during a scan.
     */
    val scaningDataList: MutableList<ScaningData> = Collections.synchronizedList(ArrayList<ScaningData>())

    /**
     * Flat list of every child item across the apk, log and temp groups, in discovery order; its
     * size also produces the child keys.
     */
    var allJunkList = mutableListOf<JunkItem>()
    /**
     * Holds only the groups that found files, under keys 1 (apk), 2 (log) and 3 (temp).
     */
    var sparseArray = SparseArray<JunkItem>()
    val cacheSize = ObservableValue(0L)
    val fileSize = ObservableValue(0L)

    fun standByJunk() {
        JunkScanState.scanStateEnum.value = ScanStateEnum.StandBy
        scanSize = 0
        lastDeletedBytes = 0L
        lastSelectedBytes = 0L
        lastCleanWasFull = false
        cacheTotalSize = 0
        fileTotalSize = 0
        cacheCurrentItemCount = 0
        fileCurrentItemCount = 0
        apkFileCount = 0
        apkFileSize = 0L
        logFileCount = 0
        logFileSize = 0L
        tempFileCount = 0
        tempFileSize = 0L
        scanBuffer.clear()
        appNamesHashMap.clear()
        scaningDataList.clear()
        allJunkList.clear()
        sparseArray.clear()

        scanDataParentCache.clear()
        scanDataParentCache.junkGroupEnum = PhoneManagerScanTypeEnum.CACHE

        val app = App.instance.applicationContext
        scanDataParentApk.clear()
        scanDataParentApk.junkGroupEnum = PhoneManagerScanTypeEnum.FILE
        scanDataParentApk.name = app.getString(R.string.SBUA1244)
        scanDataParentLog.clear()
        scanDataParentLog.junkGroupEnum = PhoneManagerScanTypeEnum.FILE
        scanDataParentLog.name = app.getString(R.string.SBUA1245)
        scanDataParentTemp.clear()
        scanDataParentTemp.junkGroupEnum = PhoneManagerScanTypeEnum.FILE
        scanDataParentTemp.name = app.getString(R.string.SBUA1246)

        // nextInt(2) yields 0 or 1, so mod is 200 or 300. junkMaxItemCount becomes 300 or 400,
        // fileMaxItemCount 200 or 300, and cacheMaxItemCount 0.
        val random = Random()
        val mod = (random.nextInt(2) + 2) * 100
        junkMaxItemCount = 100 + mod
        cacheMaxItemCount = 0
        fileMaxItemCount = mod
    }

    fun startWorker() {
        workerScanSize = 0
        val root = Environment.getExternalStorageDirectory()
        // listFiles returns null when the root cannot be listed, and then no measuring is done.
        if (root != null && root.listFiles() != null) {
            measureDirectory(root, 0)
        }
    }

    fun startJunk() {
        // A Stop left from an earlier run blocks scanning until standByJunk sets StandBy.
        if (JunkScanState.scanStateEnum.value == ScanStateEnum.Stop) return
        JunkScanState.scanStateEnum.value = ScanStateEnum.Running
        // Adds up to 50 Dummy entries before the walk, stopping early on Stop.
        for (i in 0..49) {
            if (JunkScanState.scanStateEnum.value == ScanStateEnum.Stop) break
            scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.Dummy, 1, 0L, ""))
        }
        val root = Environment.getExternalStorageDirectory()
        if (root != null && root.listFiles() != null) {
            scanDirectory(root, 0)
        }
        // A group is registered only when it has children, so the keys in sparseArray may have
        // gaps.
        if (scanDataParentApk.childScanDataList.isNotEmpty()) {
            scanDataParentApk.key = 1
            sparseArray.put(1, scanDataParentApk)
        }
        if (scanDataParentLog.childScanDataList.isNotEmpty()) {
            scanDataParentLog.key = 2
            sparseArray.put(2, scanDataParentLog)
        }
        if (scanDataParentTemp.childScanDataList.isNotEmpty()) {
            scanDataParentTemp.key = 3
            sparseArray.put(3, scanDataParentTemp)
        }
        // Pads FILE entries after the walk. With fileCurrentItemCount 40, fileMaxItemCount 200 and
        // junkMaxItemCount 300, itemIndex starts at 41 and the loop adds 259 entries (41 to 299).
        // The counter is then pinned to 200.
        if (fileCurrentItemCount < fileMaxItemCount) {
            val n = junkMaxItemCount
            var itemIndex = fileCurrentItemCount + 1
            fileCurrentItemCount = itemIndex
            while (itemIndex < n && JunkScanState.scanStateEnum.value != ScanStateEnum.Stop) {
                scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.FILE, 1, 0L, ""))
                itemIndex++
            }
            fileCurrentItemCount = fileMaxItemCount
        }
        for (dummyIndex in 0..49) {
            if (JunkScanState.scanStateEnum.value == ScanStateEnum.Stop) break
            scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.Dummy, 1, 0L, ""))
        }
        val total = allJunkList.size
        val scanning = scaningDataList.size
        // Only Running moves to Scanned; a Stop set during the scan is kept.
        if (JunkScanState.scanStateEnum.value == ScanStateEnum.Running) {
            JunkScanState.scanStateEnum.value = ScanStateEnum.Scanned
        }
    }

    /**
     * Walks up to two levels below [file], sorting .apk, .log and temp/cache files into their groups.
     */
    private fun scanDirectory(file: File, depth: Int) {
        // The root is depth 0, so files are read from the root and from one and two levels below
        // it.
        if (!file.exists() || depth > 2) return
        val list = file.listFiles() ?: return
        for (child in list) {
            // The break ends only this level's loop, but each caller checks Stop again on its next
            // entry, so the whole recursion unwinds quickly.
            if (JunkScanState.scanStateEnum.value == ScanStateEnum.Stop) break
            if (child.isFile) {
                // Suffix tests are case-sensitive, and .apk is tested first, so an apk under a
                // cache path goes to the apk group and not to temp.
                if (child.name.endsWith(".apk")) {
                    var packageInfo: ApplicationInfo? = null
                    val key = JunkItem(isChild = true)
                    key.name = child.name
                    try {
                        // sourceDir and publicSourceDir are pointed at the archive so loadLabel
                        // can read the label from it. If parsing throws, the trace is printed and
                        // the file is still recorded under its file name.
                        val pkgInfo = App.instance.applicationContext.packageManager.getPackageArchiveInfo(child.path, android.content.pm.PackageManager.GET_ACTIVITIES)
                        if (pkgInfo != null) {
                            packageInfo = pkgInfo.applicationInfo
                            if (packageInfo != null) {
                                packageInfo.sourceDir = child.path
                                packageInfo.publicSourceDir = child.path
                            }
                            val pkgName = packageInfo?.packageName ?: ""
                            key.packageName = pkgName
                            val pm = App.instance.applicationContext.packageManager
                            if (pm != null) {
                                // A parsed archive with no applicationInfo gives an empty label,
                                // which replaces the file name.
                                val label = packageInfo?.loadLabel(pm)?.toString() ?: ""
                                key.name = label
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    key.size = child.length()
                    key.path = child.absolutePath
                    fileTotalSize += key.size
                    scanDataParentApk.size += key.size
                    // The key is taken before the add, so the first child gets 100 and the next
                    // 101. This keeps child keys apart from the group keys 1 to 3.
                    key.key = allJunkList.size.toLong() + 100L
                    scanDataParentApk.childScanDataList.add(key)
                    allJunkList.add(key)
                    // A FILE entry is added only when the flat list reaches an even size, checked
                    // across all three groups, and only while under fileMaxItemCount.
                    if (allJunkList.size % 2 == 0 && fileCurrentItemCount < fileMaxItemCount) {
                        fileCurrentItemCount++
                        val size = key.size
                        // Falls back to the name of the directory being listed, not the apk's own
                        // name.
                        val name = if (key.packageName != "") key.packageName else file.name
                        scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.FILE, 1, size, name))
                    }
                    if (key.size > 0) {
                        scanSize += key.size
                        apkFileSize += key.size
                    }
                    apkFileCount++
                } else if (child.name.endsWith(".log")) {
                    val key = JunkItem(isChild = true)
                    key.size = child.length()
                    key.name = child.name
                    key.path = child.absolutePath
                    fileTotalSize += key.size
                    scanDataParentLog.size += key.size
                    key.key = allJunkList.size.toLong() + 100L
                    scanDataParentLog.childScanDataList.add(key)
                    allJunkList.add(key)
                    if (allJunkList.size % 2 == 0 && fileCurrentItemCount < fileMaxItemCount) {
                        fileCurrentItemCount++
                        val size = key.size
                        // The entry carries the directory's name, not the log file's name.
                        scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.FILE, 1, size, file.name))
                    }
                    if (key.size > 0) {
                        scanSize += key.size
                        logFileSize += key.size
                    }
                    logFileCount++
                } else if (child.name.endsWith(".tmp") || child.name.endsWith(".temp") || child.absolutePath.contains(".thumbnails") || child.absolutePath.contains("cache")) {
                    val key = JunkItem(isChild = true)
                    key.size = child.length()
                    key.name = child.name
                    key.path = child.absolutePath
                    fileTotalSize += key.size
                    scanDataParentTemp.size += key.size
                    key.key = allJunkList.size.toLong() + 100L
                    scanDataParentTemp.childScanDataList.add(key)
                    allJunkList.add(key)
                    if (allJunkList.size % 2 == 0 && fileCurrentItemCount < fileMaxItemCount) {
                        fileCurrentItemCount++
                        val size = key.size
                        val name = key.name
                        scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.FILE, 1, size, name))
                    }
                    if (key.size > 0) {
                        scanSize += key.size
                        tempFileSize += key.size
                    }
                    tempFileCount++
                }
            } else if (depth < 2) {
                scanDirectory(child, depth + 1)
            }
        }
    }

    /**
     * Sums the sizes of junk files up to two levels below [file] into [workerScanSize].
     */
    private fun measureDirectory(file: File, depth: Int) {
        // Uses the same depth limits and the same match rules as scanDirectory, but does not check
        // Stop and only adds lengths.
        if (!file.exists() || depth > 2) return
        val list = file.listFiles() ?: return
        for (child in list) {
            if (!child.isFile) {
                if (depth < 2) measureDirectory(child, depth + 1)
                continue
            }
            if (child.name.endsWith(".tmp") || child.name.endsWith(".temp") || child.absolutePath.contains(".thumbnails") || child.absolutePath.contains("cache") || child.name.endsWith(".log") || child.name.endsWith(".apk")) {
                workerScanSize += child.length()
            }
        }
    }

    /**
     * Each call builds a new TypedDispatcher with the argument 25.
     */
    fun freeAll(): SingleOnSubscribe<JunkDeleteResult> = TypedDispatcher(25)
}
