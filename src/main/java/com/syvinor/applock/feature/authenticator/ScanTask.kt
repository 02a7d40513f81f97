/*
 * Runs one of two steps of QR enrollment on the add fragment, chosen by the constructor that was
 * used. Given a camera provider future, it gets the provider, then binds a back-camera preview and
 * a 1280x720 keep-latest-frame analyzer to the fragment's view lifecycle, falling back to the
 * manual form if binding fails. Given scanned text, it hides the camera UI and parses an otpauth
 * URI. On success it stores the account in pendingResult and fills the form. A non-otpauth URI, a
 * missing secret or any exception shows the manual form instead.
 */
package com.syvinor.applock.feature.authenticator

import android.net.Uri
import android.util.Size
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture

class ScanTask private constructor(private val mode: Int, private val fragment: AuthenticatorAddFragment, private val payload: Any) : Runnable {
    constructor(future: ListenableFuture<ProcessCameraProvider>, fragment: AuthenticatorAddFragment) : this(0, fragment, future)
    constructor(fragment: AuthenticatorAddFragment, scannedText: String) : this(1, fragment, scannedText)


    override fun run() {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val future = payload as ListenableFuture<ProcessCameraProvider>
                // get() blocks the calling thread until the provider future completes.
                val provider = future.get()

                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(fragment.previewView.surfaceProvider)

                val analysis = ImageAnalysis.Builder()
                    .setTargetResolution(Size(1280, 720))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                // The analyzer also receives the provider, and cameraExecutor must be non-null
                // here.
                analysis.setAnalyzer(fragment.cameraExecutor!!, BarcodeImageAnalyzer(fragment, provider))

                try {
                    // Unbinding first clears any earlier use cases, so the new binding does not
                    // conflict with them.
                    provider.unbindAll()
                    provider.bindToLifecycle(
                        fragment.viewLifecycleOwner,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        analysis
                    )
                } catch (e: Exception) {
                    fragment.showManualForm()
                }
            }

            else -> run {
                val raw = payload as String
                fragment.previewView.visibility = View.GONE
                fragment.scanOverlay.visibility = View.GONE
                fragment.bottomOverlay.visibility = View.GONE
                try {
                    val uri = Uri.parse(raw)
                    if (uri.scheme != "otpauth") {
                        fragment.showManualForm()
                        return
                    }

                    val path = uri.path?.trimStart('/') ?: ""
                    // Example: the path "/Acme:bob" splits into "Acme" and "bob". A path with no
                    // colon, such as "bob", makes both issuer and account "bob".
                    val parts = path.split(":", limit = 2)
                    val issuerFromPath = parts.getOrNull(0) ?: ""
                    val accountFromPath = parts.getOrNull(1) ?: parts.getOrNull(0) ?: ""
                    val secret = uri.getQueryParameter("secret") ?: ""
                    // An issuer query parameter takes precedence over the issuer from the path.
                    val issuer = uri.getQueryParameter("issuer") ?: issuerFromPath
                    // A missing or non-numeric digits or period value falls back to 6 or 30.
                    val digits = uri.getQueryParameter("digits")?.toIntOrNull() ?: 6
                    val period = uri.getQueryParameter("period")?.toIntOrNull() ?: 30
                    if (secret.isBlank()) {
                        fragment.showManualForm()
                        return
                    }

                    // The secret is not stored in pendingResult. It goes through the form, where
                    // the click listener reads and normalizes it.
                    fragment.pendingResult = OtpAccount(
                        issuer = issuer,
                        accountName = accountFromPath,
                        digits = digits,
                        period = period
                    )
                    fragment.fillManualForm(issuer, accountFromPath, secret)
                } catch (e: Exception) {
                    fragment.showManualForm()
                }
            }
        }
    }
}
