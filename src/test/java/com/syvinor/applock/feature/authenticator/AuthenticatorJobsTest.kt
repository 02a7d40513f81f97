package com.syvinor.applock.feature.authenticator

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.crypto.FakeAndroidKeyStore
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.onPhoneScreen
import com.syvinor.applock.feature.waitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.time.Duration

/** The authenticator's jobs as a user runs them: from the tools menu into AuthenticatorFeature. */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorJobsTest {

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        com.syvinor.applock.feature.resetViewModelFactory()
    }

    private lateinit var c: ActivityController<AuthenticatorFeature>
    private fun screen() = c.get().supportFragmentManager.findFragmentById(R.id.aa_container)!!
    private fun v(id: Int): View = screen().requireView().findViewById(id)
    private fun type(pin: String) = pin.forEach { d ->
        v(c.get().resources.getIdentifier("fau_key_$d", "id", c.get().packageName)).performClick()
    }
    private val vm get() = ViewModelProvider(c.get())[AuthenticatorViewModel::class.java]

    private fun openUnlocked() {
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.apmm_feature_authenticator).performClick()
        val next = shadowOf(menu).nextStartedActivity
        assertEquals(AuthenticatorFeature::class.java.name, next.component!!.className)
        c = Robolectric.buildActivity(AuthenticatorFeature::class.java, next).setup()
        waitMain { screen() is AuthenticatorUnlockFragment && v(R.id.fau_choice_group).visibility == View.VISIBLE }
        v(R.id.fau_btn_new_pin).performClick()
        waitMain { v(R.id.fau_pin_group).visibility == View.VISIBLE }
        type("135790")
        waitMain { vm.authState.value == AuthenticatorViewModel.AuthState.SetupConfirm }
        type("135790")
        waitMain { screen() is AuthenticatorListFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    private fun rows(): RecyclerView = (v(R.id.fal_recycler) as RecyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun onScreen(view: View): Boolean = onPhoneScreen(c.get(), view)

    /** The add button, then the form by hand. */
    private fun addByHand(issuer: String, account: String, secret: String) {
        v(R.id.fal_fab).performClick()
        waitMain { screen() is AuthenticatorAddFragment }
        v(R.id.faa_btn_manual).performClick()
        (v(R.id.faa_et_issuer) as EditText).setText(issuer)
        (v(R.id.faa_et_account) as EditText).setText(account)
        (v(R.id.faa_et_secret) as EditText).setText(secret)
        v(R.id.faa_btn_save).performClick()
        waitMain { screen() is AuthenticatorListFragment && vm.accounts.value.any { it.first.issuer == issuer } }
    }

    @Test
    fun job5_codesAreListedCopiedSearchedAndDeleted() {
        openUnlocked()
        addByHand("GitHub", "me", "JBSWY3DPEHPK3PXP")
        addByHand("Mail", "me@mail", "GEZDGNBVGY3TQOJQ")
        waitMain { rows().adapter!!.itemCount == 2 }
        val row = rows().findViewHolderForAdapterPosition(0)!!.itemView
        val code = row.findViewById<TextView>(R.id.item_auth_code).text.toString().replace(" ", "")
        assertTrue(code.matches(Regex("\\d{6}")))
        assertTrue(row.findViewById<OtpTimerRingView>(R.id.item_auth_progress) != null)

        row.performClick()
        val clip = (c.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())

        (v(R.id.fal_et_search) as EditText).setText("mai")
        waitMain { rows().adapter!!.itemCount == 1 }
        rows().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(options.listView).performItemClick(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitMain { vm.accounts.value.map { it.first.issuer } == listOf("GitHub") }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun job5_theEmptyListLeadsToTheManualFormWhoseAccountIsListedWithItsRing() {
        openUnlocked()
        val emptyText = (v(R.id.fal_empty_onboarding) as android.view.ViewGroup).getChildAt(0) as TextView
        assertTrue(onScreen(emptyText) && onScreen(v(R.id.fal_btn_add_empty)) && onScreen(v(R.id.fal_fab)))
        assertEquals(c.get().getString(R.string.auth_empty), emptyText.text.toString())
        assertFalse(v(R.id.fal_et_search).isShown)
        v(R.id.fal_btn_add_empty).performClick()
        waitMain { screen() is AuthenticatorAddFragment }
        assertFalse(v(R.id.faa_et_secret).isShown)
        v(R.id.faa_btn_manual).performClick()
        val hints = listOf(R.id.faa_et_issuer to R.string.auth_issuer_hint, R.id.faa_et_account to R.string.auth_account_hint,
            R.id.faa_et_secret to R.string.auth_secret_hint)
        for ((id, hint) in hints) {
            assertTrue(onScreen(v(id)))
            assertEquals(c.get().getString(hint), (v(id) as EditText).hint.toString())
        }
        (v(R.id.faa_et_issuer) as EditText).setText("GitHub")
        (v(R.id.faa_et_account) as EditText).setText("me")
        (v(R.id.faa_et_secret) as EditText).setText("JBSWY3DPEHPK3PXP")
        assertTrue(onScreen(v(R.id.faa_btn_save)))
        v(R.id.faa_btn_save).performClick()
        waitMain { screen() is AuthenticatorListFragment && vm.accounts.value.size == 1 }
        val search = v(R.id.fal_et_search) as EditText
        assertTrue(onScreen(search))
        assertEquals(c.get().getString(R.string.doc_search_hint), search.hint.toString())
        assertFalse(v(R.id.fal_btn_add_empty).isShown)
        val row = (v(R.id.fal_recycler) as RecyclerView).getChildAt(0)
        assertTrue(onScreen(row.findViewById(R.id.item_auth_code)) && onScreen(row.findViewById(R.id.item_auth_progress)))
    }

    @Test
    fun leavingAndComingBackAsksForThePinThenShowsTheAccounts() {
        openUnlocked()
        addByHand("GitHub", "me", "JBSWY3DPEHPK3PXP")
        c.pause().stop()
        c.start().resume()
        waitMain { screen() is AuthenticatorUnlockFragment && v(R.id.fau_pin_group).visibility == View.VISIBLE }
        type("135790")
        waitMain { screen() is AuthenticatorListFragment && rows().adapter!!.itemCount == 1 }
    }

    @Test
    fun job6_aScannedOtpauthCodeFillsTheFormAndIsSaved() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        openUnlocked()
        v(R.id.fal_fab).performClick()
        waitMain { screen() is AuthenticatorAddFragment }
        val add = screen() as AuthenticatorAddFragment
        assertEquals(View.VISIBLE, v(R.id.faa_preview).visibility)
        // The analyzer's scanner starts once ML Kit's start-up provider (declared in the manifest)
        // has run; the system starts it with the process, Robolectric when it is first asked for.
        c.get().contentResolver.acquireContentProviderClient("${c.get().packageName}.mlkitinitprovider")!!.close()
        com.google.mlkit.vision.barcode.BarcodeScanning.getClient().close()
        // No camera here: the decoder's answer is handed on as the analyzer hands it on.
        val source = Proxy.newProxyInstance(BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)) { _, m, _ ->
            when (m.name) {
                "getFormat" -> Barcode.FORMAT_QR_CODE
                "getValueType" -> Barcode.TYPE_TEXT
                "getRawValue" -> "otpauth://totp/ACME:alice@acme.io?secret=JBSWY3DPEHPK3PXP&issuer=ACME&digits=8&period=60"
                else -> null
            }
        } as BarcodeSource
        val future = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(c.get())
        waitMain { future.isDone }
        QrResultHandler(add, future.get()).invoke(listOf(Barcode(source)))
        waitMain { (v(R.id.faa_et_secret) as EditText).text.toString() == "JBSWY3DPEHPK3PXP" }
        assertEquals("ACME", (v(R.id.faa_et_issuer) as EditText).text.toString())
        assertEquals("alice@acme.io", (v(R.id.faa_et_account) as EditText).text.toString())
        v(R.id.faa_btn_save).performClick()
        waitMain { vm.accounts.value.any { it.first.issuer == "ACME" } }
        val saved = vm.accounts.value.single().first
        assertEquals(8, saved.digits)
        assertEquals(60, saved.period)
    }

    @Test
    fun job6_comingBackFromSettingsWithoutTheCameraEndsTheSettingsFlow() {
        openUnlocked()
        app.dialogs.RuntimePermissionGate.markAsked(c.get(), Manifest.permission.CAMERA)
        v(R.id.fal_fab).performClick()
        waitMain { screen() is AuthenticatorAddFragment }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dpg_btn_positive).performClick()
        assertTrue(AppPreference.settingsPermissionFlowUntilMs > 0L)
        c.pause().stop()
        c.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0L, AppPreference.settingsPermissionFlowUntilMs)
    }

    @Test
    fun otpauthTextsThatCannotBeAddedLeaveTheFormForHandEntry() {
        openUnlocked()
        v(R.id.fal_fab).performClick()
        waitMain { screen() is AuthenticatorAddFragment }
        val add = screen() as AuthenticatorAddFragment
        for (text in listOf("https://example.com/?secret=ABC", "otpauth://totp/ACME:bob?issuer=ACME", "not a uri")) {
            ScanTask(add, text).run()
            assertEquals(text, View.VISIBLE, v(R.id.faa_manual_form).visibility)
            assertEquals(text, "", (v(R.id.faa_et_secret) as EditText).text.toString())
            assertEquals(null, add.pendingResult)
        }
        // A label without "issuer:" names both; the query's issuer wins over the label's.
        ScanTask(add, "otpauth://totp/solo?secret=JBSWY3DPEHPK3PXP").run()
        assertEquals("solo", (v(R.id.faa_et_issuer) as EditText).text.toString())
        assertEquals("solo", (v(R.id.faa_et_account) as EditText).text.toString())
        assertEquals(30, add.pendingResult!!.period)
        ScanTask(add, "otpauth://totp/Old:eve?secret=JBSWY3DPEHPK3PXP&issuer=New").run()
        assertEquals("New", (v(R.id.faa_et_issuer) as EditText).text.toString())
        assertEquals("eve", (v(R.id.faa_et_account) as EditText).text.toString())
    }

    @Test
    fun backupIsExportedEncryptedAndImportedOnAFreshStartWithThePin() {
        openUnlocked()
        addByHand("GitHub", "me", "JBSWY3DPEHPK3PXP")
        v(R.id.fal_backup_card).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bsfb_btn_export).performClick()
        val create = shadowOf(c.get()).nextStartedActivityForResult
        val backup = java.io.File(c.get().cacheDir, "auth_backup.bin")
        shadowOf(c.get()).receiveResult(create.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(backup)))
        waitMain { backup.length() > 0 }
        assertTrue(!String(backup.readBytes()).contains("JBSWY3DPEHPK3PXP"))

        c.get().getSharedPreferences("auth_prefs", 0).edit().clear().commit()
        java.io.File(c.get().filesDir, "totp").deleteRecursively()
        setUp()
        c = Robolectric.buildActivity(AuthenticatorFeature::class.java).setup()
        waitMain { screen() is AuthenticatorUnlockFragment && v(R.id.fau_choice_group).visibility == View.VISIBLE }
        v(R.id.fau_link_restore).performClick()
        waitMain { v(R.id.fau_restore_group).visibility == View.VISIBLE && v(R.id.fau_btn_restore_pick).isEnabled }
        v(R.id.fau_btn_restore_pick).performClick()
        val open = shadowOf(c.get()).nextStartedActivityForResult
        shadowOf(c.get()).receiveResult(open.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(backup)))
        waitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dfbr_et_pin) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dfbr_et_pin).setText("135790")
        dialog.findViewById<View>(R.id.dfbr_btn_confirm).performClick()
        waitMain { vm.accounts.value.map { it.first.issuer } == listOf("GitHub") }
    }

    @Test
    fun job7_freeUseCapShowsTheOfferInsteadOfTheAddScreen() {
        openUnlocked()
        val cap = app.valvolio.ProFeatureTaste.tasteLimit("authenticator")
        repeat(cap) { addByHand("Site $it", "u", "JBSWY3DPEHPK3PX$it".replace(Regex("[01789]"), "A")) }
        v(R.id.fal_fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is AuthenticatorListFragment)
        assertEquals(cap, vm.accounts.value.size)
    }
}
