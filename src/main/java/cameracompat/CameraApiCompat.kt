package cameracompat

import android.hardware.camera2.CameraManager
import android.os.Build

/** Camera calls that exist only on some Android versions. */
object CameraApiCompat {
    /** Camera access priorities are reported from API 29 on; before that there is nothing to pass on. */
    @JvmStatic
    fun onCameraAccessPrioritiesChanged(callback: CameraManager.AvailabilityCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onCameraAccessPrioritiesChanged()
        }
    }
}
