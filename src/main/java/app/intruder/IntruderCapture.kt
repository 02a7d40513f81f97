package app.intruder

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.ImageReader
import android.media.MediaActionSound
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/** 拍摄 → 存文件 → 更新照片路径 → 回调 onFinished，不占任何 UI 界面。 */
object IntruderCapture {
    /**
     * Set by the camera callbacks. Only finishSession closes and clears these.
     */
    internal var cameraDevice: CameraDevice? = null
    internal var captureSession: CameraCaptureSession? = null
    internal var imageReader: ImageReader? = null

    /**
     * 0 means no session. Ids start at 1 and only grow, so callbacks from an ended session never
     * match.
     */
    internal var activeSessionId = 0
    private var sessionCounter = 0
    private var onFinished: (() -> Any?)? = null

    private val cameraThread by lazy { HandlerThread("intruder-photo").apply { start() } }
    internal val backgroundHandler by lazy { Handler(cameraThread.looper) }
    /**
     * A separate thread keeps the timeout from queueing behind camera work.
     */
    private val timeoutThread by lazy { HandlerThread("intruder-photo-timeout").apply { start() } }
    private val timeoutHandler by lazy { Handler(timeoutThread.looper) }
    private val mainHandler = Handler(Looper.getMainLooper())

    // MediaActionSound 是「快门音」API，这里懒加载只在真拍时才 new
    internal val shutterSound: MediaActionSound by lazy { MediaActionSound() }

    @Synchronized
    fun capture(context: Context, intruderId: Int, onFinished: () -> Any?) {
        val appContext = context.applicationContext
        // Only one capture runs at a time. An unfinished one is closed and its onFinished fires
        // first.
        finishSession(activeSessionId) // 若上一次还没收尾，先清掉
        val sessionId = ++sessionCounter
        activeSessionId = sessionId
        this.onFinished = onFinished

        // Ends the session after 6 s if nothing else has. Once the id no longer matches, this is a
        // no-op.
        timeoutHandler.postDelayed({ finishSession(sessionId) }, 6000L)
        backgroundHandler.post(CameraDispatchTask(intruderId, sessionId, 0, appContext))
    }

    @Synchronized
    fun finishSession(sessionId: Int) {
        // Only the first call for the active id proceeds, so onFinished runs at most once per
        // session.
        if (sessionId == 0 || sessionId != activeSessionId) return
        activeSessionId = 0
        val callback = onFinished
        onFinished = null
        runCatching { captureSession?.close() }
        runCatching { cameraDevice?.close() }
        runCatching { imageReader?.close() }
        captureSession = null
        cameraDevice = null
        imageReader = null
        // onFinished is always delivered on the main thread.
        mainHandler.post { callback?.invoke() }
    }
}
