/*
 * Callback for a camera2 capture session. Once the session is configured, it stores the session on
 * the IntruderCamera, builds the request and starts it repeating with the camera's capture
 * listener.
 */
package app.intruder.camera

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.util.Log

class CameraSessionCallback(private val requestBuilder: CaptureRequest.Builder, val camera: IntruderCamera): CameraCaptureSession.StateCallback() {
    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
        Log.w(IntruderCamera.TAG, "createCaptureSession()")
    }

    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
        //if already closed, stop there
        if(camera.cameraDevice == null) return

        camera.captureSession = cameraCaptureSession
        try {
            camera.captureRequest = requestBuilder.build()
            // The repeating request keeps frames flowing until the session stops; a null handler
            // delivers callbacks on the current thread's looper.
            camera.captureSession!!.setRepeatingRequest(camera.captureRequest!!, camera.captureListener, null)
        } catch (e: CameraAccessException) {
            Log.w(IntruderCamera.TAG, "createCaptureSession", e)
        } catch (e: IllegalStateException) {
            Log.w(IntruderCamera.TAG, "createCaptureSession", e)
        } catch (e: NullPointerException) {
            Log.w(IntruderCamera.TAG, "createCaptureSession", e)
        }
    }
}
