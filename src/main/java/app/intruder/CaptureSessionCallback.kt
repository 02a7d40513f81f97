package app.intruder

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.media.MediaActionSound
import app.log.LogUtil as ErrorLogger

class CaptureSessionCallback(
    private val sessionId: Int,
    private val camera: CameraDevice,
    private val reader: ImageReader,
    private val sensorOrientation: Int
) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(s: CameraCaptureSession) {
        val stillActive = synchronized(IntruderCapture) {
            sessionId != 0 && sessionId == IntruderCapture.activeSessionId
        }
        // Stale session: close this capture session here, since it was never stored.
        if (!stillActive) {
            runCatching { s.close() }
            return
        }
        // Stored first so finishSession closes it if building or sending the request throws.
        IntruderCapture.captureSession = s
        try {
            val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                addTarget(reader.surface)
                set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
                set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation)
            }
            try {
                // A sound failure is only logged. The photo is still taken.
                IntruderCapture.shutterSound.play(MediaActionSound.SHUTTER_CLICK)
            } catch (t: Throwable) {
                ErrorLogger.e(t)
            }

            // No capture callback is used. The result arrives only through the ImageReader
            // listener, which ends the session.
            s.capture(request.build(), null, IntruderCapture.backgroundHandler)
        } catch (t: Throwable) {
            ErrorLogger.e(t)
            IntruderCapture.finishSession(sessionId)
        }
    }

    override fun onConfigureFailed(s: CameraCaptureSession) {
        IntruderCapture.finishSession(sessionId)
    }
}
