package com.syvinor.applock.feature.authenticator

import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Takes the first QR code of a scan result and hands its raw value to the fragment only once.
 */
internal class QrResultHandler(
    private val fragment: AuthenticatorAddFragment,
    private val cameraProvider: ProcessCameraProvider,
) : (List<Barcode>) -> Unit {
    override fun invoke(barcodes: List<Barcode>) {
        // Non-QR barcodes and QR codes with a null raw value are ignored.
        val raw = barcodes.firstOrNull { it.format == Barcode.FORMAT_QR_CODE }?.rawValue ?: return
        // Several frames can finish at once. Only the first to flip the flag unbinds the camera
        // and delivers its value.
        if (fragment.scanInProgress.compareAndSet(false, true)) {
            cameraProvider.unbindAll()
            fragment.requireActivity().runOnUiThread(ScanTask(fragment, raw))
        }
    }
}
