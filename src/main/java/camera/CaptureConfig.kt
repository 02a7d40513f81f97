package camera

/** Settings of one still capture; only selects the constructor that uses it. */
class CaptureConfig
