/*
 * Acts as both the CameraX frame analyzer and the window-insets listener for the measurement
 * screen. A frame reaches the activity's analyzeFrame only while measuring, and on older Android
 * versions frames are throttled. Every path closes the ImageProxy, so CameraX can deliver the next
 * frame.
 */
package app.bloodpressure

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import android.view.View
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity

class MeasureFrameAnalyzer(val activity: BloodPressureMeasureActivity) :
    OnApplyWindowInsetsListener, ImageAnalysis.Analyzer {
    @SuppressLint("UnsafeExperimentalUsageError")
    override fun analyze(image: ImageProxy) {
        if (!activity.isMeasuring || image.image == null) {
            image.close()
            return
        }
        val THROTTLE_MS = 50L
        // On Android 10 and below, a frame that comes less than 50 ms after the last accepted one
        // is dropped. For example, after a frame at 1000 ms, one at 1030 ms is skipped and one at
        // 1050 ms is analyzed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val now = System.currentTimeMillis()
            if (now - activity.lastFrameTimeMs < THROTTLE_MS) {
                image.close()
                return
            }
            // The time is recorded before analysis, so a frame whose analysis throws still counts
            // toward the throttle.
            activity.lastFrameTimeMs = now
        }
        try {
            activity.analyzeFrame(image)
        } catch (e: Exception) {
            Log.w("BPMeasure", "analyzeFrame failed", e)
        } finally {
            image.close()
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val SIDE_PADDING_DP = 20
        val side = (SIDE_PADDING_DP * activity.resources.displayMetrics.density).toInt()
        val TOP_EXTRA_DP = 12
        val top = (TOP_EXTRA_DP * activity.resources.displayMetrics.density).toInt()
        // The bottom padding is the navigation bar height plus the side margin. At density 2.0
        // with a 48 px bar, the sides are 40 px, the top is 24 px and the bottom is 88 px.
        v.setPadding(side, top, side, navBottom + side)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
