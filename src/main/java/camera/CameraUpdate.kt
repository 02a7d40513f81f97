package camera

/** A control value to apply to the camera session. */
class CameraUpdate(val name: String, val value: Any?)
