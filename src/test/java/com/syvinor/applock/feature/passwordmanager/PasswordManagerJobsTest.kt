package com.syvinor.applock.feature.passwordmanager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.crypto.FakeAndroidKeyStore
import app.crypto2.KeystoreCipher
import com.google.gson.Gson
import com.syvinor.applock.R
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
import java.io.File
import java.time.Duration

/** The password manager's jobs as a user runs them: from the tools menu into PasswordManagerFeature. */
@RunWith(RobolectricTestRunner::class)
class PasswordManagerJobsTest {

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        com.syvinor.applock.feature.resetViewModelFactory()
    }

    private lateinit var c: ActivityController<PasswordManagerFeature>
    private fun screen() = c.get().supportFragmentManager.findFragmentById(R.id.apwm_container)!!
    private fun v(id: Int): View = screen().requireView().findViewById(id)
    private fun type(pin: String) = pin.forEach { d ->
        v(c.get().resources.getIdentifier("fpu_key_$d", "id", c.get().packageName)).performClick()
    }

    /** Taps the menu entry and chooses a new PIN: the keypad asks for it. */
    private fun openPinSetup() {
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.apmm_feature_password_manager).performClick()
        val next = shadowOf(menu).nextStartedActivity
        assertEquals(PasswordManagerFeature::class.java.name, next.component!!.className)
        c = Robolectric.buildActivity(PasswordManagerFeature::class.java, next).setup()
        waitMain { screen() is PasswordUnlockFragment && v(R.id.fpu_choice_group).visibility == View.VISIBLE }
        v(R.id.fpu_btn_new_pin).performClick()
        waitMain { c.get().viewModel.pwmState.value == PasswordViewModel.PwmState.SetupRequired }
    }

    /** Sets a new PIN and waits for the list (the entry notice times out). */
    private fun openUnlocked() {
        openPinSetup()
        type("135790")
        waitMain { c.get().viewModel.pwmState.value == PasswordViewModel.PwmState.SetupConfirm }
        type("135790")
        waitMain { screen() is PasswordListFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    private fun rows(): RecyclerView = (v(R.id.fpl_recycler) as RecyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun onScreen(view: View): Boolean = onPhoneScreen(c.get(), view)

    private fun add(title: String, user: String, password: String) {
        v(R.id.fpl_fab).performClick()
        waitMain { screen() is PasswordAddEditFragment }
        (v(R.id.fpae_et_title) as EditText).setText(title)
        (v(R.id.fpae_et_username) as EditText).setText(user)
        (v(R.id.fpae_et_password) as EditText).setText(password)
        v(R.id.fpae_btn_save).performClick()
        waitMain { screen() is PasswordListFragment && c.get().viewModel.entries.value.any { it.title == title } }
    }

    @Test
    fun job1_entriesAreAddedSearchedSeenEditedAndDeletedBehindThePin() {
        openUnlocked()
        add("Bank", "me", "pw-bank-1")
        add("Mail", "me@mail", "pw-mail-1")
        // Stored encrypted with the Keystore cipher, one file per entry.
        val files = File(c.get().filesDir, "pwm").listFiles()!!
        assertEquals(2, files.size)
        assertFalse(files.any { String(it.readBytes()).contains("pw-bank-1") })
        assertTrue(files.any { KeystoreCipher.decrypt(it.readBytes()).contains("pw-bank-1") })

        (v(R.id.fpl_et_search) as EditText).setText("mai")
        waitMain { rows().adapter!!.itemCount == 1 }
        rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitMain { screen() is PasswordDetailFragment }
        assertEquals("Mail", (v(R.id.fpd_tv_title) as TextView).text.toString())

        v(R.id.fpd_btn_edit).performClick()
        waitMain { screen() is PasswordAddEditFragment }
        (v(R.id.fpae_et_title) as EditText).setText("Webmail")
        v(R.id.fpae_btn_save).performClick()
        waitMain { screen() is PasswordDetailFragment }
        waitMain { c.get().viewModel.entries.value.map { it.title }.sorted() == listOf("Bank", "Webmail") }

        v(R.id.fpd_btn_delete).performClick()
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(c.get().getString(R.string.SBUA1764), ask.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(2, c.get().viewModel.entries.value.size)
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitMain { c.get().viewModel.entries.value.map { it.title } == listOf("Bank") }
        assertEquals(1, File(c.get().filesDir, "pwm").listFiles()!!.size)

        // Leaving the screen locks it again.
        c.pause().stop()
        waitMain { c.get().viewModel.pwmState.value == PasswordViewModel.PwmState.Locked }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun job1_theListShowsItsEmptyViewThenTwoEntriesAtOnceWithOneAddButtonAndADetailOnScreen() {
        openUnlocked()
        val emptyText = (v(R.id.fpl_empty) as android.view.ViewGroup).getChildAt(0) as TextView
        assertTrue(onScreen(emptyText) && onScreen(v(R.id.fpl_btn_empty_add)))
        assertEquals(c.get().getString(R.string.pwm_empty), emptyText.text.toString())
        add("Bank", "me", "pw-bank-1")
        add("Mail", "me@mail", "pw-mail-1")
        val search = v(R.id.fpl_et_search) as EditText
        assertTrue(onScreen(search) && onScreen(v(R.id.fpl_fab)))
        assertEquals(c.get().getString(R.string.doc_search_hint), search.hint.toString())
        assertFalse(v(R.id.fpl_btn_empty_add).isShown)
        val rows = v(R.id.fpl_recycler) as RecyclerView
        assertEquals(2, rows.childCount)
        (0 until 2).forEach { assertTrue(onScreen(rows.getChildAt(it).findViewById(R.id.item_pwm_title))) }
        rows.getChildAt(0).performClick()
        waitMain { screen() is PasswordDetailFragment }
        assertTrue(onScreen(v(R.id.fpd_avatar_letter)) && onScreen(v(R.id.fpd_copy_username)) && onScreen(v(R.id.fpd_btn_delete)))
    }

    @Test
    fun job1_aWrongPinShowsItsErrorAndTheLockOutItsCountdown() {
        openUnlocked()
        c.pause().stop()
        c.start().resume()
        waitMain { screen() is PasswordUnlockFragment && v(R.id.fpu_pin_group).visibility == View.VISIBLE }
        val error = v(R.id.fpu_tv_error) as TextView
        type("000000")
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(c.get().getString(R.string.SBUA1748), error.text.toString())
        repeat(4) { type("000000") }
        shadowOf(Looper.getMainLooper()).idle()
        val (before, after) = c.get().getString(R.string.SBUA1749).split("_value_")
        assertTrue(error.text.toString().let { it.startsWith(before) && it.endsWith(after) && it != before + after })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun job1_aMismatchedConfirmPinShowsItsMessageAndSetupStartsAgain() {
        openPinSetup()
        type("135790")
        waitMain { c.get().viewModel.pwmState.value == PasswordViewModel.PwmState.SetupConfirm }
        type("975310")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PasswordViewModel.PwmState.SetupRequired, c.get().viewModel.pwmState.value)
        val error = v(R.id.fpu_tv_error) as TextView
        assertTrue(onScreen(error))
        assertEquals(c.get().getString(R.string.SBUA1750), error.text.toString())
        assertEquals(c.get().getString(R.string.SBUA1744), (v(R.id.fpu_tv_title) as TextView).text.toString())
        type("135790")
        waitMain { c.get().viewModel.pwmState.value == PasswordViewModel.PwmState.SetupConfirm }
        type("135790")
        waitMain { screen() is PasswordListFragment }
    }

    @Test
    fun job2_generatorSheetFillsThePasswordField() {
        openUnlocked()
        v(R.id.fpl_fab).performClick()
        waitMain { screen() is PasswordAddEditFragment }
        v(R.id.fpae_btn_generate).performClick()
        lateinit var sheet: PasswordGeneratorBottomSheet
        waitMain { c.get().supportFragmentManager.fragments.filterIsInstance<PasswordGeneratorBottomSheet>().firstOrNull()?.also { sheet = it } != null }
        // The sheet shows the generated password with a space between characters.
        val shown = sheet.requireView().findViewById<TextView>(R.id.bspg_tv_password).text.toString().replace(" ", "")
        assertTrue(shown.length >= 8)
        sheet.requireView().findViewById<View>(R.id.bspg_btn_use).performClick()
        waitMain { (v(R.id.fpae_et_password) as EditText).text.toString() == shown }
    }

    @Test
    fun job3_backupIsExportedEncryptedAndImportedOnAFreshStartWithThePin() {
        openUnlocked()
        add("Bank", "me", "pw-bank-1")
        v(R.id.fpl_backup_card).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bsfb_btn_export).performClick()
        val create = shadowOf(c.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        val backup = File(c.get().cacheDir, "pwm_backup.bin")
        shadowOf(c.get()).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backup)))
        waitMain { backup.length() > 0 }
        assertFalse(String(backup.readBytes()).contains("pw-bank-1"))

        // A fresh start: no PIN and no entries; the unlock screen offers the restore.
        c.get().getSharedPreferences("pwm_prefs", 0).edit().clear().commit()
        File(c.get().filesDir, "pwm").deleteRecursively()
        setUp()
        c = Robolectric.buildActivity(PasswordManagerFeature::class.java).setup()
        waitMain { screen() is PasswordUnlockFragment && v(R.id.fpu_choice_group).visibility == View.VISIBLE }
        v(R.id.fpu_link_restore).performClick()
        waitMain { v(R.id.fpu_restore_group).visibility == View.VISIBLE && v(R.id.fpu_btn_restore_pick).isEnabled }
        v(R.id.fpu_btn_restore_pick).performClick()
        val open = shadowOf(c.get()).nextStartedActivityForResult
        shadowOf(c.get()).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backup)))
        waitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dfbr_et_pin) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dfbr_et_pin).setText("135790")
        dialog.findViewById<View>(R.id.dfbr_btn_confirm).performClick()
        waitMain { c.get().viewModel.entries.value.map { it.password } == listOf("pw-bank-1") }
    }

    @Test
    fun job4_autofillSetupIsOfferedAndEntriesSavedElsewhereShowUp() {
        openUnlocked()
        v(R.id.fpl_btn_setup_autofill).performClick()
        val setup = shadowOf(c.get()).nextStartedActivity
        assertTrue(setup.component?.className == PwmAutofillSetupGuideActivity::class.java.name ||
            setup.action == android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE)

        // The autofill service writes an entry and sends ENTRIES_CHANGED; the open list reloads.
        val entry = PasswordEntry(title = "shop.example", username = "u", password = "p", url = "https://shop.example")
        File(c.get().filesDir, "pwm").apply { mkdirs() }.resolve("1.enc").writeBytes(KeystoreCipher.encrypt(Gson().toJson(entry)))
        PasswordEntriesNotifier.notifyEntriesChanged(c.get())
        waitMain { rows().adapter!!.itemCount == 1 }
    }

    @Test
    fun job4_theMakersAutofillGuideOpensTheProviderPicker() {
        // What the setup button starts on Samsung, Xiaomi, Oppo and Vivo: a tap on the guide.
        val guide = Robolectric.buildActivity(PwmAutofillSetupGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.activity_permission_root).performClick()
        assertEquals(android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, shadowOf(guide).nextStartedActivity.action)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun job1_freeUseCapShowsTheOfferInsteadOfTheForm() {
        openUnlocked()
        val cap = app.valvolio.ProFeatureTaste.tasteLimit("password_manager")
        repeat(cap) { add("Site $it", "u", "pw-$it") }
        v(R.id.fpl_fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is PasswordListFragment)
        assertEquals(cap, c.get().viewModel.entries.value.size)
    }
}
