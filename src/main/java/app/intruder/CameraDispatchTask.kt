package app.intruder

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import app.log.LogUtil as ErrorLogger

/**
 * Runnable whose meaning depends on kind. With 0 it starts a capture: first is the intruder id,
 * second the session id, and target a Context. With 1 it applies index and rotation to a
 * CameraPreviewState. Any other kind forwards first and second as an output size.
 */
class CameraDispatchTask(
    private val first: Int,
    private val second: Int,
    private val kind: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val context = target as Context
                val intruderId = first
                val sessionId = second
                // Checks again under the IntruderCapture lock, because the 6 s timeout or a newer
                // capture may have ended this session before the task ran. Session 0 never counts
                // as active.
                val stillActive = synchronized(IntruderCapture) {
                    sessionId != 0 && sessionId == IntruderCapture.activeSessionId
                }
                if (!stillActive) return
                val manager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
                val cameraId = findFrontCameraId(manager)
                // With no camera service or no front camera, the session is ended at once so
                // onFinished still runs.
                if (manager == null || cameraId == null) {
                    IntruderCapture.finishSession(sessionId)
                    return
                }
                val size = chooseSize(manager, cameraId)
                // If the orientation cannot be read, 0 is used and later passed as
                // JPEG_ORIENTATION.
                val sensorOrientation = try {
                    manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
                } catch (t: Throwable) {
                    ErrorLogger.e(t)
                    0
                }
                // The reader is published before openCamera, so any later finishSession also
                // closes it.
                val newReader = ImageReader.newInstance(size.first, size.second, ImageFormat.JPEG, 2)
                IntruderCapture.imageReader = newReader
                val handler = IntruderCapture.backgroundHandler
                // The image listener and camera callbacks share backgroundHandler, so they run one
                // at a time with this task.
                newReader.setOnImageAvailableListener(
                    PhotoSaveListener(sessionId, context, intruderId),
                    handler
                )
                try {
                    manager.openCamera(
                        cameraId,
                        CameraOpenCallback(sessionId, newReader, sensorOrientation),
                        handler
                    )
                } catch (t: Throwable) {
                    // Ends the session at once instead of waiting for the timeout.
                    ErrorLogger.e(t)
                    IntruderCapture.finishSession(sessionId)
                }
            }
        }
    }

    private fun findFrontCameraId(manager: CameraManager?): String? {
        if (manager == null) return null
        return try {
            // Picks the first id reporting LENS_FACING_FRONT. Any exception gives null, which is
            // treated like having no front camera.
            manager.cameraIdList.firstOrNull { id ->
                manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) ==
                    CameraCharacteristics.LENS_FACING_FRONT
            }
        } catch (t: Throwable) {
            ErrorLogger.e(t)
            null
        }
    }

    // 优先取不低于 30 万像素的最小 JPEG 尺寸，没有则取最大尺寸，都取不到时用 640x480
    private fun chooseSize(manager: CameraManager, cameraId: String): Pair<Int, Int> {
        return try {
            val config = manager.getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val sizes = config?.getOutputSizes(ImageFormat.JPEG)?.toList().orEmpty()
            // Long products guard the area against Int overflow. 640x480 = 307,200 qualifies,
            // while 320x240 = 76,800 does not.
            val mid = sizes.filter { it.width.toLong() * it.height >= 300_000L }
            val picked = mid.minByOrNull { it.width.toLong() * it.height }
                ?: sizes.maxByOrNull { it.width.toLong() * it.height }
            // No stream map or no JPEG sizes means an empty list, which falls back to 640x480.
            if (picked != null) picked.width to picked.height else 640 to 480
        } catch (t: Throwable) {
            640 to 480
        }
    }
}
