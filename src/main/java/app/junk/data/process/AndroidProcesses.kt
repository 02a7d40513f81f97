package app.junk.data.process

import com.syvinor.applock.business.phonemanager.utils.AndroidAppProcess
import com.syvinor.applock.business.phonemanager.utils.AndroidProcess
import java.io.File

/**
 * Lists running processes by reading the numbered folders of /proc; unreadable ones are skipped.
 */
object AndroidProcesses {
    private fun pids(): List<Int> =
        File("/proc").listFiles()?.mapNotNull { if (it.isDirectory) it.name.toIntOrNull() else null } ?: emptyList()

    @JvmStatic
    fun getRunningProcesses(): List<AndroidProcess> =
        pids().mapNotNull { pid -> try { AndroidProcess(pid) } catch (e: Exception) { null } }
            .filter { it.name.isNotEmpty() }

    @JvmStatic
    fun getRunningAppProcesses(): List<AndroidAppProcess> =
        pids().mapNotNull { pid -> try { AndroidAppProcess(pid) } catch (e: Exception) { null } }
            .filter { it.name.contains('.') }
}
