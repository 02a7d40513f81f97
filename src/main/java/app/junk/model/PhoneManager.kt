/*
 * Holds the shared scan state and result screen holders, together with the process and file
 * helpers the cleaner uses. Each of the three kill methods keeps only packages that have a
 * launcher intent and no whitelist row, then passes them to killAppProcesses. killAppProcesses
 * signals the PID and asks ActivityManager to kill the package's background processes. deleteFile
 * removes a file or a whole directory tree by recursion. The two size helpers divide a byte count
 * by 1024 while it stays above 900: one returns the scaled number and the other returns the unit
 * label.
 */
package app.junk.model

import android.app.ActivityManager
import android.content.Context
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.clean.model.WhiteListRealm
import com.syvinor.applock.business.phonemanager.utils.AndroidAppProcess
import com.syvinor.applock.business.phonemanager.utils.AndroidProcess
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.memory.level.TrimLevel
import app.util.state.StateHolder
import io.realm.Realm
import java.io.File

object PhoneManager {
    /**
     * Starts at ResultScreen.Dummy until a screen result is set.
     */
    val phoneManagerEnum = app.util.state.StateHolder(
        ResultScreen.Dummy
    )

    // スキャン中のステータスを保持します
    /*
    状態
        待機中:         デフォルトの状態です
        実行:           スキャン中
        完了:           スキャン完了
        停止:           キャンセルされました
    */
    val scanStateEnum = StateHolder(
        ScanState.StandBy
    )

    // ファイル削除メソッド
    fun deleteFile(file: File?): Boolean {
        // Returns true only if the file, and for a directory every entry below it, was deleted.
        // Null input gives false, and any exception is printed and gives false.
        return try {
            file?.let {
                // フォルダの場合
                if (file.isDirectory) {
                    // すべての内容を削除
                    file.list()?.let { names ->
                        for (fileName in names) {
                            if (deleteFile(File(file, fileName))) {
                            } else {
                                // Stops at the first child that fails, which leaves the remaining
                                // entries and the directory itself in place.
                                return false
                            }
                        }
                    }
                }
                // フォルダファイルの削除
                file.delete()
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // バックグラウンドプロセスをクリアします
    fun kilRunningServiceInfo(runningServiceInfo: List<ActivityManager.RunningServiceInfo>) {
        val applicationContext = App.instance.applicationContext
        // Without a package manager, nothing is killed.
        val packageManager = applicationContext.packageManager ?: return

        for (res in runningServiceInfo) {
            val service = res.service
            // ランチャーからの起動のみ
            if (packageManager.getLaunchIntentForPackage(service.packageName) != null) {
                // ホワイトリストをチェック
                val isAvailableSoft = Realm.getDefaultInstance().use { realm ->
                    val whiteList = realm
                        .where(WhiteListRealm::class.java)
                        .equalTo("junkGroupNo", TrimLevel.SERVICE.no)
                        .equalTo("packageName", res.service.packageName)
                        .findFirst()
                    whiteList == null
                }

                if (isAvailableSoft) {
                    // キル
                    killAppProcesses(
                        service.packageName,
                        res.pid
                    )
                }
            }
        }
    }

    // バックグラウンドプロセスをクリアします
    fun killAndroidAppProcess(androidAppProcesses: List<AndroidAppProcess>) {
        val applicationContext = App.instance.applicationContext
        val packageManager = applicationContext.packageManager ?: return

        for (appProcess in androidAppProcesses) {
            // ランチャーから呼び出される機能のみ

            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(appProcess.packageName)
            // ランチャーからの起動のみ
            if (launchIntentForPackage != null) {
                // ホワイトリストをチェック

                val isAvailableSoft = Realm.getDefaultInstance().use { realm ->
                    val whiteList = realm
                        .where(WhiteListRealm::class.java)
                        .equalTo("junkGroupNo", TrimLevel.PROCESS.no)
                        .equalTo("packageName", appProcess.packageName)
                        .findFirst()
                    whiteList == null
                }


                if (isAvailableSoft) {
                    // キル
                    killAppProcesses(
                        appProcess.packageName,
                        appProcess.pid
                    )
                }
            }
        }
    }

    fun killAndroidProcess(androidProcess: List<AndroidProcess>) {
        val applicationContext = App.instance.applicationContext
        val packageManager = applicationContext.packageManager ?: return

        for (process in androidProcess) {
            // ランチャーから呼び出される機能のみ
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(process.name)
            // ランチャーからの起動のみ
            if (launchIntentForPackage != null) {
                // ホワイトリストをチェック

                val isAvailableSoft = Realm.getDefaultInstance().use { realm ->
                    val whiteList = realm
                        .where(WhiteListRealm::class.java)
                        .equalTo("junkGroupNo", TrimLevel.PROCESS.no)
                        .equalTo("packageName", process.name)
                        .findFirst()
                    whiteList == null
                }


                if (isAvailableSoft) {
                    // キル
                    killAppProcesses(
                        process.name,
                        process.pid
                    )
                }
            }
        }
    }

    // PIDがあればシグナルで終了し、さらにActivityManagerでバックグラウンドプロセスを終了します
    // パッケージのパッケージ名
    fun killAppProcesses(packageName: String, pid: Int) {
        val applicationContext = App.instance.applicationContext
        // 自分自身は強制終了しません
        if (packageName == applicationContext.packageName) {
            // Returning here protects this app from killing itself, whichever list the call came
            // from.
            return
        }


        // A pid of -1 means no PID is known, so only the package-level kill below runs.
        if (pid != -1) {
            // シグナルはハードキルの「-9」です
            android.os.Process.sendSignal(pid, 9)
        }

        val activityManager = App.instance.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            // This runs even after the signal, so it also reaches the package's other background
            // processes by name.
            activityManager.killBackgroundProcesses(packageName)
        }
    }

    // ファイルのサイズを取得します
    fun getFileSize(size: Long): Float {
        // 元値
        var s: Float = size.toFloat()
        // 閾値
        val kShiftStep = 900F

        // B->KB判定
        if (s > kShiftStep) s /= 1024F

        // KB->MB判定
        if (s > kShiftStep) s /= 1024F

        // MB->GB判定
        if (s > kShiftStep) s /= 1024F

        // GB->TB判定
        if (s > kShiftStep) s /= 1024F

        // TB->PB判定
        if (s > kShiftStep) s /= 1024F
        // Example: 1,000,000 becomes 976.56 after the first step, which is still above 900, so it
        // becomes about 0.95 after the second step; getFileSizeUnitRes labels the same input MB.
        return s
    }

    // バイト数計算（単位も取り出し）
    fun getFileSizeUnitRes(
        size: Long
    ) : String {
        // Uses the same threshold and divisor as getFileSize, so for the same input the unit
        // matches that method's number.
        var s = size.toFloat()

        // 単位
        var sizeUnitRes: String = "B"

        // 閾値
        val kShiftStep = 900F

        // B->KB判定
        if (s > kShiftStep) {
            s /= 1024F
            // A value of exactly 900 is not above the threshold, so it stays in B; 901 becomes
            // about 0.88 KB.
            sizeUnitRes = "KB"
        }

        // KB->MB判定
        if (s > kShiftStep) {
            s /= 1024F
            sizeUnitRes = "MB"
        }

        // MB->GB判定
        if (s > kShiftStep) {
            s /= 1024F
            sizeUnitRes = "GB"
        }

        // GB->TB判定
        if (s > kShiftStep) {
            s /= 1024F
            sizeUnitRes = "TB"
        }

        // TB->PB判定
        if (s > kShiftStep) {
            // This step only changes the label, since the scaled value is not returned.
            sizeUnitRes = "PB"
        }
        return sizeUnitRes
    }

}
