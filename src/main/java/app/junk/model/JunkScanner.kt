/*
 * Keeps the state of one junk scan in a shared singleton and runs the scan, the clean-up and a
 * separate size measurement against it. A caller runs standByJunk to reset counters, lists and the
 * two group parents, then startJunk to fill them; freeAll later deletes what is checked. During
 * the scan, found files go into scanDataParentFile and allJunkList, progress rows go into
 * scaningDataList, and on builds before M each app's size is asked for through a package-size
 * observer. Every loop reads PhoneManager.scanStateEnum, so setting it to Stop from elsewhere ends
 * a scan early. startWorker only adds sizes into workerScanSize and touches no lists.
 */
package app.junk.model

import android.content.pm.ApplicationInfo
import android.content.pm.IPackageDataObserver
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.SparseArray
import app.junk.data.CacheStatsObserver
import app.junk.data.JunkItem
import app.junk.data.OpResult
import app.junk.data.ScanState
import app.junk.data.SizeStatsObserver
import app.memory.level.TrimLevel
import app.util.state.StateHolder
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.phonemanager.ScaningData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

object JunkScanner {
    /**
     * Running totals for the current scan; only standByJunk resets them, so a second startJunk
     * without it keeps adding to the old values.
     */
    var cacheTotalSize: Long = 0
    var fileTotalSize: Long = 0
    var junkMaxItemCount = 500 // Max item count (all junkGroup)
    var cacheMaxItemCount = 250 // Max item count (Cache junkGroup)
    var fileMaxItemCount = 250 // Max item count (File junkGroup)
    var cacheCurrentItemCount = 0 // Current item count (Cache junkGroup)
    var fileCurrentItemCount = 0 // Current item count (File junkGroup)

    /**
     * Adds only sizes above zero, while fileTotalSize adds every size.
     */
    var scanSize: Long = 0
    /**
     * Filled only by startWorker, which zeroes it first, so it does not depend on standByJunk.
     */
    var workerScanSize: Long = 0
    val scanDataParentCache = JunkItem(false) // "Data Cache" parentScanData
    val scanDataParentFile = JunkItem(false)  // "Data File" parentScanData

    // if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) then installedApps be empty
    private val installedApps: MutableList<ApplicationInfo> = ArrayList()
    /**
     * Package name to label, filled by startJunk on builds before M.
     */
    val appNamesHashMap = HashMap<String, String>()
    /**
     * Progress rows for the scanning screen: real file hits, padding rows and Dummy rows, in the
     * order startJunk adds them.
     */
    val scaningDataList: MutableList<ScaningData> = ArrayList()

    var sparseArray = SparseArray<JunkItem>() // key->TrimLevel.no, value->parent JunkItem
    /**
     * Every file found in this scan, in order; its size at insert time sets each new item's key.
     */
    var allJunkList: MutableList<JunkItem> = ArrayList()
    val scanDataList: MutableList<JunkItem> = ArrayList()

    val cacheSize = StateHolder(0L)
    val fileSize = StateHolder(0L)

    /**
     * Calls getPackageSizeInfo by reflection because it is not in the public PackageManager API.
     * The result goes to the observer's callback, not back to the caller, so sizes can still
     * arrive after this returns. Missing-method, access and invocation errors are printed and
     * ignored, which leaves that package unmeasured.
     */
    private fun queryPackageSize(packageName: String, statsObserver: IPackageStatsObserver.Stub) {
        try {
            App.instance.applicationContext.packageManager?.let { pm ->
                val getSizeMethod: Method = pm.javaClass.getMethod(
                    "getPackageSizeInfo",
                    String::class.java,
                    IPackageStatsObserver::class.java,
                )
                getSizeMethod.invoke(pm, packageName, statsObserver)
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * Method: scanJunkFiles
     * Usage: Retrieve junk files recursively
     * @param root Root of the folder that needs to be retrieved
     * @param level Recursive level
     */
    private fun scanJunkFiles(
        root: File,
        level: Int
    ) {
        // Level 0 is the root. Subfolders are entered only while level < 4, so the deepest folder
        // read is level 4.
        if (!root.exists() || level > 4) return
        // listFiles returns null for unreadable folders or non-folders, and such folders are
        // skipped without error.
        val files = root.listFiles() ?: return
        for (file in files) {
            // The check runs once per entry. Each level of recursion returns, so a Stop unwinds
            // the whole walk.
            if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                return  // Terminate scanning immediately
            }
            if (file.isFile) {
                val fileName = file.name
                // Branches are tried in order .apk, .log, then temp or "cache"/".thumbnails"
                // paths. A file matches at most one branch, so an .apk inside a cache folder
                // counts as an apk. Other files are ignored.
                if (fileName.endsWith(".apk")) {
                    val junkData = JunkItem(true)
                    junkData.name = file.name
                    try {
                        val info: PackageInfo?
                        info = App.instance.applicationContext.packageManager.getPackageArchiveInfo(
                            file.path,
                            PackageManager.GET_ACTIVITIES
                        )
                        info?.let { info ->
                            val appInfo: ApplicationInfo = info.applicationInfo
                            // The label loader needs the archive path as source dir to read its
                            // resources.
                            appInfo.sourceDir = file.path
                            appInfo.publicSourceDir = file.path
                            junkData.packageName = appInfo.packageName
                            App.instance.applicationContext.packageManager?.let { pm ->
                                junkData.name = appInfo.loadLabel(pm).toString()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    junkData.size = file.length()
                    junkData.path = file.absolutePath
                    // Each hit updates both the overall file total and the File group parent's
                    // size.
                    fileTotalSize += junkData.size

                    scanDataParentFile.size += junkData.size
                    // Keys begin at 100 and grow with the list: the first hit gets 100, the second
                    // 101. Keys 0 and 1 belong to the two parents.
                    junkData.key = (100 + allJunkList.size).toLong()
                    scanDataParentFile.childScanDataList.add(junkData)
                    allJunkList.add(junkData)

                    // Only every second hit adds a progress row, the one that makes the list size
                    // even. Hits 1 to 4 add rows at hits 2 and 4, until fileMaxItemCount rows are
                    // reached.
                    if (allJunkList.size % 2 == 0) {
                        if (fileCurrentItemCount < fileMaxItemCount) {
                            fileCurrentItemCount += 1
                            scaningDataList.add(
                                ScaningData(
                                    PhoneManagerScanTypeEnum.FILE, 1, junkData.size,
                                    if (junkData.packageName != "") junkData.packageName else root.name
                                )
                            )
                        }
                    }
                    // Zero-byte files are still listed but do not add to scanSize.
                    if (junkData.size > 0) {
                        scanSize += junkData.size
                    }
                } else if (fileName.endsWith(".log")) {
                    val junkData = JunkItem(true)
                    junkData.size = file.length()
                    junkData.name = file.name
                    junkData.path = file.absolutePath
                    fileTotalSize += junkData.size

                    scanDataParentFile.size += junkData.size
                    junkData.key = (100 + allJunkList.size).toLong()
                    scanDataParentFile.childScanDataList.add(junkData)
                    allJunkList.add(junkData)

                    if (allJunkList.size % 2 == 0) {
                        if (fileCurrentItemCount < fileMaxItemCount) {
                            fileCurrentItemCount += 1
                            scaningDataList.add(
                                ScaningData(
                                    PhoneManagerScanTypeEnum.FILE, 1, junkData.size, root.name
                                )
                            )
                        }
                    }
                    if (junkData.size > 0) {
                        scanSize += junkData.size
                    }
                } else if (fileName.endsWith(".tmp") || fileName.endsWith(".temp")
                    || file.absolutePath.contains(".thumbnails") || file.absolutePath.contains("cache")
                ) {
                    // Temp and cache hits use the file name itself as the progress label.
                    val junkData = JunkItem(true)
                    junkData.size = file.length()
                    junkData.name = file.name
                    junkData.path = file.absolutePath
                    fileTotalSize += junkData.size

                    scanDataParentFile.size += junkData.size
                    junkData.key = (100 + allJunkList.size).toLong()
                    scanDataParentFile.childScanDataList.add(junkData)
                    allJunkList.add(junkData)
                    if (allJunkList.size % 2 == 0) {
                        if (fileCurrentItemCount < fileMaxItemCount) {
                            fileCurrentItemCount += 1
                            scaningDataList.add(
                                ScaningData(
                                    PhoneManagerScanTypeEnum.FILE, 1, junkData.size, junkData.name
                                )
                            )
                        }
                    }
                    if (junkData.size > 0) {
                        scanSize += junkData.size
                    }
                }
            } else {
                // Folders at level 4 are not entered, which matches the guard at the top.
                if (level < 4) {
                    scanJunkFiles(file, level + 1)
                }
            }
        }
    }

    /**
     * Method: measureFileSize
     * Usage: Calculate file size
     * @param root Root of the folder that needs to be measureFileSize
     * @param level Recursive level
     */
    private fun measureFileSize(
        root: File,
        level: Int
    ) {
        // Uses the same depth limit and the same three rules as scanJunkFiles, so it sums the
        // sizes of the files a scan would list. It builds no items and does not check the Stop
        // state.
        if (!root.exists() || level > 4) return
        val files = root.listFiles() ?: return
        for (file in files) {
            if (file.isFile) {
                val fileName = file.name
                if (fileName.endsWith(".tmp") || fileName.endsWith(".temp")
                    || file.absolutePath.contains(".thumbnails") || file.absolutePath.contains("cache")
                ) {
                    workerScanSize += file.length()
                } else if (fileName.endsWith(".log")) {
                    workerScanSize += file.length()
                } else if (fileName.endsWith(".apk")) {
                    workerScanSize += file.length()
                }
            } else {
                if (level < 4) measureFileSize(
                    file,
                    level + 1
                )
            }
        }
    }

    /**
     * Method: freeFiles
     * Usage: Delete the checked files of a file group
     */
    private fun freeFiles(data: JunkItem) {
        // Only checked children are deleted, and the result of delete is not looked at, so a file
        // that cannot be removed is skipped without notice.
        data.childScanDataList.forEach {
            if (it.isChecked) {
                val f = File(it.path)
                if (f.exists()) {
                    f.delete()
                }
            }
        }
    }

    /**
     * Method: freeAppsCache
     * Usage: Delete the external cache of checked apps and ask the system to free storage
     */
    private fun freeAppsCache(data: JunkItem) {
        App.instance.applicationContext.packageManager?.let { pm ->
            if (data.junkGroupEnum == TrimLevel.CACHE) {
                // The installed-app list is read fresh here, not from installedApps, so this also
                // runs on M and later.
                for (applicationInfo in pm.getInstalledApplications(PackageManager.GET_GIDS)) {
                    if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                        break
                    }
                    // Only apps that have a checked child with the same package name get their
                    // external cache removed.
                    if (data.childScanDataList.any { it.isChecked && it.packageName == applicationInfo.packageName }) {
                        App.instance.applicationContext.externalCacheDir?.let {
                            val fileName = it.absolutePath
                            // Builds the other app's external cache path from this app's own path
                            // by swapping the package name. For example,
                            // .../Android/data/<own>/cache becomes .../Android/data/<other>/cache.
                            // Every occurrence of the own name is replaced.
                            val s = fileName.replace(
                                App.instance.applicationContext.packageName,
                                applicationInfo.packageName
                            )
                            val external = File(s)
                            if (external.exists() && external.isDirectory) {
                                PhoneManager.deleteFile(external)
                            }
                        }
                    }
                }
            }
            // Runs for every group passed in, CACHE or not, after any per-app deletion.
            try {
                val getSizeMethod: Method = pm.javaClass.getMethod(
                    "freeStorageAndNotify",
                    java.lang.Long.TYPE,
                    IPackageDataObserver::class.java
                )
                // Asks the system to free as much cache storage as it can, with Long.MAX_VALUE as
                // the target and no observer for the result. Any failure is printed and ignored.
                getSizeMethod.invoke(pm, java.lang.Long.MAX_VALUE, null)
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the same stateless source each time; work runs when a Single built from it is
     * subscribed, on that subscriber's thread.
     */
    fun freeAll(): SingleOnSubscribe<OpResult> = FreeAllSource

    private object FreeAllSource : SingleOnSubscribe<OpResult> {

        override fun subscribe(observer: SingleEmitter<OpResult>) {
            // Groups marked FILE lose their checked files. Every other group goes to
            // freeAppsCache.
            for (i in scanDataList.indices) {
                val data = scanDataList[i]
                if (data.junkGroupEnum == TrimLevel.FILE) {
                    freeFiles(data)
                } else {
                    freeAppsCache(data)
                }
            }
            // Success is sent once the loop ends; per-file and reflection failures inside do not
            // change it.
            observer.onSuccess(OpResult.Success)
        }
    }

    /**
     * Method: standByJunk
     * Usage: Initialization
     */
    fun standByJunk() {
        // Must run before startJunk. startJunk returns at once if the state is already Stop, and
        // otherwise adds to whatever is left here.
        PhoneManager.scanStateEnum.value = ScanState.StandBy
        scanSize = 0
        cacheTotalSize = 0
        fileTotalSize = 0
        cacheCurrentItemCount = 0
        fileCurrentItemCount = 0
        installedApps.clear()
        appNamesHashMap.clear()
        scaningDataList.clear()
        allJunkList.clear()
        // Clearing the parents drops their group, so the group is set again right after.
        scanDataParentCache.clear()
        scanDataParentCache.junkGroupEnum = TrimLevel.CACHE
        scanDataParentFile.clear()
        scanDataParentFile.junkGroupEnum = TrimLevel.FILE
        // nextInt(2) gives 0 or 1, so total is 200 or 300 and junkMaxItemCount becomes 300 or 400.
        val total = (200 + 100 * Random().nextInt(2))
        junkMaxItemCount = 50 + total + 50 // Add another 50 to simulate the false scanning
        // Before M, cache and file progress each get half: 100 or 150 rows. From M on, cache rows
        // are 0 and file rows get the full total.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            App.instance.applicationContext.packageManager?.let {
                val ai = it.getInstalledApplications(PackageManager.GET_GIDS)
                installedApps.addAll(ai)
                cacheMaxItemCount = total / 2
                fileMaxItemCount = cacheMaxItemCount
            }
        } else {
            cacheMaxItemCount = 0
            fileMaxItemCount = total
        }
    }

    /**
     * Method: startJunk
     * Usage: Scan cache and files
     */
    fun startJunk() {
        // A Stop set between standByJunk and here cancels the whole scan.
        if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
            return
        }
        PhoneManager.scanStateEnum.value = ScanState.Running

        // Adds 50 Dummy rows before any real work, so the progress list never starts empty.
        for (index in 0 until 50) {
            if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                break
            }
            scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.Dummy, 1, 0, ""))
        }

        // App sizes are read per package only before M, since installedApps is filled only then.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Previous to API 23 (Android 6.0)
            scanDataParentCache.key = 0
            val cacheStatsObserver = CacheStatsObserver()
            appNamesHashMap.clear()
            App.instance.applicationContext.packageManager?.let { pm ->
                for (index in installedApps.indices) {
                    if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                        break  // Terminate scanning immediately
                    }
                    val applicationInfo = installedApps[index]
                    // Labels are stored before the size query, so an observer callback can find a
                    // name for the package.
                    appNamesHashMap[applicationInfo.packageName] =
                        pm.getApplicationLabel(applicationInfo).toString()
                    queryPackageSize(applicationInfo.packageName, cacheStatsObserver)
                }
            }
            // The parents are kept in sparseArray under each TrimLevel number; the cache parent is
            // stored even if the loop above ended early.
            sparseArray.put(TrimLevel.CACHE.no, scanDataParentCache)
            // Pads cache rows up to cacheMaxItemCount. With a maximum of 100 and none yet, the
            // count becomes 1 and the loop adds 99 rows; then the count is set to the maximum.
            // From M on the maximum is 0, so nothing is added.
            if (cacheCurrentItemCount < cacheMaxItemCount) {
                cacheCurrentItemCount += 1
                var i = cacheCurrentItemCount
                while (i < cacheMaxItemCount) {
                    if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                        break
                    }
                    scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.CACHE, 1, 0, ""))
                    i++
                }
                cacheCurrentItemCount = cacheMaxItemCount
            }
        }
        // Scan for useless files
        val rootFile = Environment.getExternalStorageDirectory()
        // An empty or unreadable storage root skips the file walk but still registers the file
        // parent below.
        if (rootFile != null && rootFile.listFiles() != null) {
            scanJunkFiles(rootFile, 0)
        }

        // Key 1 places the file group after the cache group, whose key is 0.
        scanDataParentFile.key = 1
        sparseArray.put(TrimLevel.FILE.no, scanDataParentFile)
        // Padding runs up to junkMaxItemCount, not fileMaxItemCount. On M with total 200 and 10
        // real rows, the count goes to 11 and i runs from 11 to 299, adding 289 rows.
        if (fileCurrentItemCount < fileMaxItemCount) {
            fileCurrentItemCount += 1
            var i = fileCurrentItemCount
            while (i < junkMaxItemCount) {
                if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                    break
                }
                scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.FILE, 1, 0, ""))
                i++
            }
            fileCurrentItemCount = fileMaxItemCount
        }
        // Adds 50 more Dummy rows after the scan, which closes the progress list.
        for (index in 0 until 50) {
            if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                break
            }
            scaningDataList.add(ScaningData(PhoneManagerScanTypeEnum.Dummy, 1, 0, ""))
        }
        // Only a scan still marked Running becomes Scanned, so a Stop set during the scan stays
        // Stop.
        if (PhoneManager.scanStateEnum.value == ScanState.Running) {
            PhoneManager.scanStateEnum.value = ScanState.Scanned
        }
    }

    /**
     * Method: startWorker
     * Usage: Recalculate total cache and file size
     */
    fun startWorker() {
        // Sizes from the observer and from the file walk add into this total; the observer's share
        // can still arrive after this method returns.
        workerScanSize = 0
        // Queries every installed app, not installedApps, so this works without standByJunk, but
        // only before M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val cacheStatsObserver = SizeStatsObserver()
            App.instance.applicationContext.packageManager?.let { pm ->
                val applications = pm.getInstalledApplications(PackageManager.GET_GIDS)
                for (index in applications.indices) {
                    val applicationInfo = applications[index]
                    queryPackageSize(applicationInfo.packageName, cacheStatsObserver)
                }
            }
        }
        val rootFile = Environment.getExternalStorageDirectory()
        // Files are measured from the same storage root and with the same depth as the scan.
        if (rootFile != null && rootFile.listFiles() != null) {
            measureFileSize(rootFile, 0)
        }
    }
}
