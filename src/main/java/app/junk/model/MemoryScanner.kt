/*
 * Builds a queue of apps to scan from the stored user apps plus this app, maps running process
 * names to PIDs, then drains the queue one entry per memoryCollector call, killing each running
 * app that is not whitelisted and adding up its resident set size. Callers are expected to run
 * ready(), then start(), then call memoryCollector() repeatedly. The shared
 * PhoneManager.scanStateEnum moves from StandBy to Running to Scanned. A Stop value set elsewhere
 * cuts ready() and start() short. All state lives in this singleton and is reset by ready().
 */
package app.junk.model

import android.os.Build
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.clean.model.WhiteListRealm
import com.syvinor.applock.business.phonemanager.MemoryScanData
import com.syvinor.applock.business.phonemanager.utils.Statm
import app.junk.data.process.AndroidProcesses
import app.junk.data.ScanState
import app.junk.data.ToggleState
import app.memory.level.TrimLevel
import io.realm.Realm

/**
 * ラムスキャン
 *  UserAPPをリストに積む
 *  ホワイトリストにチェックする
 *  PIDを取得する
 */
object MemoryScanner {
    /**
     * Keyed by process name, but looked up by package name, so only processes whose name equals
     * the package name get a PID.
     */
    private val pidByPackage = hashMapOf<String, Int>()
    /**
     * Sum of residentSetSize for the entries killed since the last ready(), in whatever unit Statm
     * reports.
     */
    var memoryCollectedSize = 0L
        private set
    val memoryScanDataList = mutableListOf<MemoryScanData>()
    /**
     * Set by start() to ten times the queue length; for example, 4 queued entries give 40.
     */
    var progressMax = 0
        private set

    // ラムを削除します
    fun memoryCollector() {
        // Each call handles at most one entry. Once the queue is empty, a call instead flips
        // Running to Scanned, so the caller can keep calling until the state changes.
        if (memoryScanDataList.size > 0) {
            val memoryScanData = memoryScanDataList[0]


            // キューから取り出し
            memoryScanDataList.removeAt(0)


            // サービスをホワイトリストに登録していますか?
            val isAvailableSoft = Realm.getDefaultInstance().use { realm ->
                val whiteList = realm
                    .where(WhiteListRealm::class.java)
                    .equalTo("junkGroupNo", TrimLevel.SERVICE.no)
                    .equalTo("packageName", memoryScanData.packageName)
                    .findFirst()
                // True means this package has no whitelist row in the SERVICE group, so it may be
                // killed.
                whiteList == null
            }

            if (isAvailableSoft) {
                // ホワイトリストに登録されていません

                // PIDの取得
                val pid = pidByPackage[memoryScanData.packageName]
                // A package with no PID found in ready() is dropped without any kill.
                if (pid != null) {

                    // ソフトはバックグラウンドで実行中ですか?
                    // プロセスを強制終了
                    val statm = Statm.get(pid)

                    PhoneManager.killAppProcesses(
                        memoryScanData.packageName,
                        pid
                    )

                    // killAppProcesses never kills this app, and this check keeps this app's
                    // memory out of the total as well.
                    if (memoryScanData.packageName != App.instance.applicationContext?.packageName) {
                        memoryCollectedSize += statm.residentSetSize
                    }
                }
            }
        } else if (PhoneManager.scanStateEnum.value == ScanState.Running) {
            PhoneManager.scanStateEnum.value = ScanState.Scanned
        }
    }

    // ソフトウェア情報とPIDを収集します
    fun ready() {
        // ステータスを待機状態にする
        PhoneManager.scanStateEnum.value = ScanState.StandBy
        // Resets every counter and map, so a new scan never carries over results from the previous
        // one.
        progressMax = 0
        memoryCollectedSize = 0L
        memoryScanDataList.clear()
        pidByPackage.clear()


        // UserAPP のリストを取得します
        Realm.getDefaultInstance().use { realm ->
            realm.where(UserAppRealm::class.java)
                .findAll()?.let { userAppRealmList ->
                    realm.copyFromRealm(userAppRealmList)?.let { userAppRealmList2 ->
                        // ユーザー APP から取得
                        for (userAppRealm in userAppRealmList2) {
                            // On Stop, this leaves only the Realm block; the PID collection below
                            // still runs.
                            if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                                return@use
                            }
                            memoryScanDataList.add(
                                MemoryScanData(
                                    userAppRealm.appPackage,
                                    ToggleState.True
                                )
                            )
                        }
                    }
                }
        }

        // PIDマップのクリア

        pidByPackage.clear()

        // This app is added after the user apps, so it is the last entry memoryCollector handles.
        // Without a context, the PID map stays empty.
        val applicationContext = App.instance.applicationContext ?: return
        memoryScanDataList.add(
            MemoryScanData(
                applicationContext.packageName,
                ToggleState.True
            )
        )

        if (applicationContext.packageManager == null) {
            return
        }

        // From Android N on, the running process list is used; older versions use the running app
        // process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 新しいシステム
            val processes = AndroidProcesses.getRunningProcesses()
            if (processes != null) {
                for (process in processes) {
                    if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                        return
                    }

                    // If two processes share a name, the later one's PID overwrites the earlier
                    // one.
                    pidByPackage[process.name] = process.pid
                }
            }
        } else {
            val appProcesses = AndroidProcesses.getRunningAppProcesses()
            if (appProcesses != null) {
                for (appProcess in appProcesses) {
                    if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                        return
                    }

                    pidByPackage[appProcess.name] = appProcess.pid
                }
            }
        }
    }

    // 進捗状況を計算し、運用を開始します
    fun start() {
        // A scan stopped during ready() stays stopped and never reaches Running.
        if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
            return
        }

        // 進捗を記録する
        progressMax = this.memoryScanDataList.size * 10
        // 動作開始
        PhoneManager.scanStateEnum.value = ScanState.Running
    }
}
