/*
 * Holds device readings in shared mutable fields. initBattery reads the sticky battery broadcast,
 * initCpuTemperature reads a thermal zone file through a shell process, and getUsedMemoryRatio
 * refreshes memory totals. Callers must run the init methods before reading the derived fields or
 * calling getBatteryStep, because the fields keep their defaults of -1 or 0 until then.
 */
package app.device.monitor

import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.os.BatteryManager
import app.junk.data.PriorityLevel
import com.syvinor.applock.appbase.application.App
import java.io.BufferedReader
import java.io.InputStreamReader

object DeviceStatus {
    /**
     * Each cycle is a whole number of days counted in seconds, e.g. 2 * 24 * 3600 = 172800.
     */
    const val cycleJunk = 2 * 24 * 3600
    const val cycleMemory = 7 * 24 * 3600
    const val cycleBattery = 9 * 24 * 3600
    const val cycleCooler = 10 * 24 * 3600

    var batteryCelsius : Float = 0f
    var batteryFahrenheit : Float = 0f
    var extra_status = -1
    var chargePlug = -1
    var batteryLevel = -1
    var batteryScale = -1
    var batteryPercent = 0f
    var batteryHealth = -1

    var cpuCelsius = 0F
        private set
    var cpuFahrenheit = 0F
        private set
    var totalMemory : Long = 0
    var usedMemory : Long = 0
    const val calmDownCpuCelsius : Float = 0F
    const val calmDownCpuFahrenheit : Float = 0F

    /**
     * Returns used memory as a truncated percentage and updates totalMemory and usedMemory as a
     * side effect. For example, a total of 4000 with 1000 available gives 3000 used and a result
     * of 75. Returns 0 without touching the fields when no ActivityManager is found.
     */
    fun getUsedMemoryRatio(): Long {
        val context = App.instance.applicationContext
        val activityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var ratio: Long = 0
        if (activityManager != null) {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            totalMemory = memoryInfo.totalMem
            usedMemory = totalMemory - memoryInfo.availMem
            ratio = usedMemory * 100 / totalMemory
        }
        return ratio
    }

    fun initBattery() {
        val ctx = App.instance.applicationContext

        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        ifilter.addAction(Intent.ACTION_BATTERY_LOW)
        // Passing a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent;
        // nothing stays registered.
        val batteryStatus: Intent? = ctx.registerReceiver(null, ifilter)

        if (null != batteryStatus) {
            // Temperature arrives in tenths of a degree, so 325 becomes 32.5.
            batteryCelsius = (batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0).toFloat()
            extra_status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            batteryHealth = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
            // A level of 45 on a scale of 100 gives 45.0. A Celsius reading of 0 stays 0
            // Fahrenheit, while 32.5 becomes 90.5.
            batteryPercent = (100 * batteryLevel).toFloat() / batteryScale.toFloat()
            batteryFahrenheit = if(batteryCelsius == 0F) 0F else ( (batteryCelsius * 1.8F) + 32F)
        }
    }

    fun initCpuTemperature() {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp")
            if (null != process) {
                process.waitFor()
                // Only the first line is read, and use closes the reader.
                val line = BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine() }
                var temperature = 0F
                if (line != null)
                    temperature = line.toFloat()
                // Readings above 100 are treated as millidegrees: 45000 becomes 45.0, while 42
                // stays 42.
                if (100 < temperature)
                    temperature /= 1000
                cpuCelsius = temperature
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any failure, including an unparsable line, leaves 0, which the Fahrenheit step keeps
            // as 0.
            cpuCelsius = 0F
        } finally {
            process?.destroy()
        }
        cpuFahrenheit = if(cpuCelsius == 0F) 0F else ( (cpuCelsius * 1.8F) + 32F)
    }

    /**
     * Up to 30 gives Minimum, above 30 up to 65 gives Medium, and above 65 gives Maximum. The
     * default of 0 before initBattery gives Minimum.
     */
    fun getBatteryStep() : PriorityLevel {
        if (batteryPercent <= 30)
            return PriorityLevel.Minimum
        else if (batteryPercent <= 65)
            return PriorityLevel.Medium
        else
            return PriorityLevel.Maximum
    }
}
