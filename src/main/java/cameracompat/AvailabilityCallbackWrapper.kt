package cameracompat

import android.hardware.camera2.CameraManager

/** Wraps a camera availability callback so its calls can be moved to another executor. */
class AvailabilityCallbackWrapper(@JvmField val wrappedCallback: CameraManager.AvailabilityCallback)
