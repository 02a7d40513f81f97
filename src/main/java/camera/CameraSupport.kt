/*
 * Checks the package manager for any camera feature, falling back to FEATURE_CAMERA.
 */
package camera

import android.content.Context
import android.content.pm.PackageManager

fun Context.hasAnyCamera() = packageManager.run {
    hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ||
    hasSystemFeature(PackageManager.FEATURE_CAMERA)
}
