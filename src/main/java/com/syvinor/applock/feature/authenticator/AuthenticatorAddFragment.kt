/*
 * Screen for adding an authenticator account, either by scanning with the camera or by typing into
 * a manual form. onViewCreated reads the camera permission state: granted starts the scan, askable
 * asks through permissionLauncher, and blocked shows a guide dialog that can send the user to the
 * app's Settings page. The awaitingSettingsReturn flag links that Settings trip to onResume, which
 * ends the ForegroundLockMonitor settings flow and then picks the scan or the form. It is also
 * linked to onDestroyView, which ends the flow if the screen goes away first. Scan results and the
 * Save button are handled by ScanTask and AddFragmentClickListener, which receive this fragment.
 */
package com.syvinor.applock.feature.authenticator

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.syvinor.applock.R
import app.dialogs.RuntimePermissionGate.State
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import app.dialogs.PermissionGuideDialog
import app.dialogs.RuntimePermissionGate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class AuthenticatorAddFragment : Fragment() {

    // Activity-scoped ViewModel — same instance as in the host Activity
    val authViewModel: AuthenticatorViewModel by activityViewModels()

    lateinit var previewView: PreviewView
    lateinit var scanOverlay: View
    lateinit var bottomOverlay: View
    private lateinit var manualForm: View
    lateinit var etAccountName: EditText
    lateinit var etIssuer: EditText
    lateinit var etSecret: EditText
    private lateinit var btnManual: View
    private lateinit var btnSave: View

    var cameraExecutor: ExecutorService? = null
    /**
     * Cleared at the start of each startCameraScan call, so every new scan begins unflagged.
     */
    val scanInProgress = AtomicBoolean(false)
    var pendingResult: OtpAccount? = null
    // Set when the user is sent to system Settings; re-checked on resume.
    @JvmField var awaitingSettingsReturn = false

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started. A denial falls back to the manual form.
     */
    @JvmField val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) startCameraScan() else showManualForm()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_auth_add, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        previewView   = view.findViewById(R.id.faa_preview)
        scanOverlay   = view.findViewById(R.id.faa_scan_overlay)
        bottomOverlay = view.findViewById(R.id.faa_bottom_overlay)
        manualForm    = view.findViewById(R.id.faa_manual_form)
        etAccountName = view.findViewById(R.id.faa_et_account)
        etIssuer      = view.findViewById(R.id.faa_et_issuer)
        etSecret      = view.findViewById(R.id.faa_et_secret)
        btnManual     = view.findViewById(R.id.faa_btn_manual)
        btnSave       = view.findViewById(R.id.faa_btn_save)

        btnManual.setOnClickListener { showManualForm() }
        btnSave.setOnClickListener(AddFragmentClickListener(this, 1))

        // The buttons are wired before this check, so the manual button still works when there is
        // no activity and no permission flow starts.
        val ctx = activity ?: return
        when (RuntimePermissionGate.state(ctx, Manifest.permission.CAMERA)) {
            State.GRANTED -> startCameraScan()
            State.ASKABLE -> {
                RuntimePermissionGate.markAsked(ctx, Manifest.permission.CAMERA)
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
            State.BLOCKED -> showCameraPermissionDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared at once so that later resumes do not repeat this check. Both
        // branches end the Settings flow that showCameraPermissionDialog began.
        if (awaitingSettingsReturn) {
            awaitingSettingsReturn = false
            activity?.let { ctx ->
                if (RuntimePermissionGate.isGranted(ctx, Manifest.permission.CAMERA)) {
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    startCameraScan()
                } else {
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    showManualForm()
                }
            }
        }
    }

    /**
     * Shows the camera permission dialog; falls back to the manual form when
     * there is no activity or the dialog cannot be shown.
     */
    fun showCameraPermissionDialog() {
        val ctx = activity ?: run { showManualForm(); return }
        // The state is read when the dialog opens. ASKABLE chooses the texts and action that ask
        // again, and any other state chooses the ones that lead to the app's Settings page.
        val canAskAgain = RuntimePermissionGate.state(ctx, Manifest.permission.CAMERA) ==
                State.ASKABLE

        val dialog = PermissionGuideDialog.show(
            ctx,
            R.string.SBUA2223,
            if (canAskAgain) R.string.SBUA2224 else R.string.SBUA2229,
            R.string.SBUA1728,
            if (canAskAgain) R.string.SBUA2228 else R.string.SBUA1183,
            AuthenticatorAddInvoker(this),
            {
                if (canAskAgain) {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    // The lock flow and the flag are set before leaving the app, so that onResume
                    // or onDestroyView can end the flow when the user comes back.
                    ForegroundLockMonitor.beginSettingsPermissionFlow()
                    awaitingSettingsReturn = true
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", ctx.packageName, null)
                    )
                    try {
                        ctx.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ForegroundLockMonitor.endSettingsPermissionFlow()
                        awaitingSettingsReturn = false
                        showManualForm()
                    }
                }
            }
        )
        if (dialog == null) showManualForm()
    }

    fun startCameraScan() {
        scanInProgress.set(false)
        previewView.visibility = View.VISIBLE
        scanOverlay.visibility = View.VISIBLE
        bottomOverlay.visibility = View.VISIBLE
        manualForm.visibility = View.GONE
        btnSave.visibility = View.GONE

        // The listener runs ScanTask on the main thread once the camera provider is ready. The
        // executor created here is shut down in onDestroyView.
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            ScanTask(cameraProviderFuture, this),
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    // Pre-fills the manual form with the given values and shows it.
    fun fillManualForm(issuer: String, accountName: String, secret: String) {
        etIssuer.setText(issuer)
        etAccountName.setText(accountName)
        etSecret.setText(secret)
        manualForm.visibility = View.VISIBLE
        btnSave.visibility = View.VISIBLE
    }

    fun showManualForm() {
        previewView.visibility = View.GONE
        scanOverlay.visibility = View.GONE
        bottomOverlay.visibility = View.GONE
        manualForm.visibility = View.VISIBLE
        btnSave.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // cameraExecutor is null when no scan was ever started, so the safe call skips the
        // shutdown in that case.
        cameraExecutor?.shutdown()
        // Leaving for Settings locks the feature, so on return this screen is replaced before
        // onResume can end the Settings flow; it is ended here instead.
        if (awaitingSettingsReturn) ForegroundLockMonitor.endSettingsPermissionFlow()
    }
}
