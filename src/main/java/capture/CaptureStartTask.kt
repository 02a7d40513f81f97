package capture

/** Tells a capture request's tracker, if it has one, that the capture started. */
class CaptureStartTask(@JvmField val request: Request) {
    class Request(@JvmField var tracker: CaptureRequestHandle?)
}
