package capture

/** One running capture request and the callback that hears its steps. */
class CaptureRequestHandle(@JvmField val callback: CaptureCallback)
