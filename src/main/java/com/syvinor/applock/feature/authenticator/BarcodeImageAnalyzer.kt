/*
 * Passes camera frames to an ML Kit barcode scanner while the add fragment has no scan in
 * progress. Each frame that has a media image is wrapped with its rotation and processed. A kind-1
 * CallbackAdapter hands results to a QrResultHandler, and a kind-2 adapter closes the ImageProxy
 * when the task completes.
 */
package com.syvinor.applock.feature.authenticator

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

internal class BarcodeImageAnalyzer(
    private val fragment: AuthenticatorAddFragment,
    private val cameraProvider: ProcessCameraProvider,
) : ImageAnalysis.Analyzer {
    private val scanner = BarcodeScanning.getClient()

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        // Once scanInProgress is set, frames are dropped, and closing each one lets CameraX
        // deliver the next.
        if (!fragment.scanInProgress.get()) {
            val mediaImage = imageProxy.image
            if (mediaImage != null) {
                val image = InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees,
                )
                // The frame must stay open while processing runs, so closing it is left to the
                // complete listener and the method returns without closing.
                scanner
                    .process(image)
                    .addOnSuccessListener(
                        CallbackAdapter(
                            QrResultHandler(fragment, cameraProvider),
                            1,
                        ),
                    )
                    .addOnCompleteListener(
                        @Suppress("UNCHECKED_CAST")
                        (CallbackAdapter(
                            imageProxy,
                            2,
                        ) as com.google.android.gms.tasks.OnCompleteListener<List<com.google.mlkit.vision.barcode.common.Barcode>>),
                    )
                return
            }
            imageProxy.close()
            return
        }
        imageProxy.close()
    }
}
