package com.syvinor.applock.business.setting

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebView
import app.legal.PrivacyPolicyFragment
import com.syvinor.applock.R
import com.syvinor.applock.appbase.fragmentholder.FragmentHolderActivity
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.feedback.FeedbackSheet
import com.syvinor.applock.business.privacypolicy.PolicyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The pages the settings screen opens: feedback, rate us, privacy policy and terms. */
@RunWith(RobolectricTestRunner::class)
class SettingPagesTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openSettingsFromHome(): SettingActivity = HomeWithSetupDone.openSettings()

    private fun click(view: View?) {
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun leaveHome() = HomeWithSetupDone.leave()

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun feedbackOpensAMailWithTheDiagnosticsAndThanksOnClose() {
        val settings = openSettingsFromHome()
        // On a phone every row the screen taps shows its word, on screen or in the scrolling list.
        PhoneScreen.layOut(settings)
        mapOf(R.id.rl_reset_password to "Change lock", R.id.sf_rl_security_question to "Security question",
            R.id.sf_rl_pattern_hide to "Hide pattern", R.id.rl_lock_background to "Lock screen background",
            R.id.rl_re_lock_screen to "Lock again after the screen turns off", R.id.rl_relock_period_off to "No re-lock delay",
            R.id.rl_relock_period_on to "Re-lock delay", R.id.rl_no_lock_hours to "No-lock hours",
            R.id.ll_lock_when_delete to "Uninstall lock", R.id.rl_intruder to "Intruder Selfie",
            R.id.rl_fake_icon to "Fake icon", R.id.rl_nudge_push to "Reminder notifications",
            R.id.rl_restore_purchase to "Restore purchases", R.id.rl_share to "Share", R.id.rl_term to "Privacy Policy",
        ).forEach { (id, word) -> PhoneScreen.assertShown(settings.findViewById(id), word) }
        val row = PhoneScreen.rowOf(settings, "Feedback")
        assertEquals(R.id.rl_feedback, row.id)
        click(row)
        val sheet = settings.supportFragmentManager.findFragmentByTag(FeedbackSheet.TAG) as FeedbackSheet
        // A mail app is installed, so the mail goes through the chooser.
        val mailApp = ComponentName("mail.example", "mail.example.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        click(sheet.requireView().findViewById(R.id.vff_btn_mail))
        val chooser = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().startsWith("mailto:support@mail.example?subject="))
        assertTrue(Uri.decode(mail.data.toString()).contains("\nApp version: 19.2.1 (193)\n"))

        val before = AppPreference.feedbackSubmitCount
        click(sheet.requireView().findViewById(R.id.vff_btn_close))
        assertEquals(before + 1, AppPreference.feedbackSubmitCount)
        val thanks = ShadowDialog.getLatestDialog()
        assertTrue(thanks.isShowing)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(!thanks.isShowing)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun securityQuestionRowOpensTheFormAndSaveKeepsTheAnswer() {
        val settings = openSettingsFromHome()
        click(PhoneScreen.rowOf(settings, "Security question"))
        val intent = shadowOf(settings).nextStartedActivity
        val set = Robolectric.buildActivity(PasswordRecoverSetActivity::class.java, intent).setup().get()
        set.answerEdit.setText("Rex")
        PhoneScreen.layOut(set)
        PhoneScreen.assertShown(set.findViewById(R.id.ahd_tv_title), "Security question")
        PhoneScreen.assertShown(set.answerEdit, "Rex")
        PhoneScreen.assertShown(set.totalCharacterText, "3/30")
        PhoneScreen.assertShown(set.saveButton, "Save")
        // The field spans the form and Save sits below it and its counter.
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue(set.answerEdit.width > set.window.decorView.width * 3 / 4 && y(set.saveButton) > y(set.totalCharacterText))
        assertEquals(View.INVISIBLE, set.skipButton.visibility)
        click(set.saveButton)
        assertEquals("Rex", com.syvinor.applock.appbase.storage.SP.instance.get_passwordRecoveryAnswer(app))
        assertTrue(set.isFinishing)
    }

    @Test
    fun rateUsOpensTheStorePage() {
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.rl_rate))
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.packageName, store.dataString)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun termsRowOpensThePolicyPagesAndThePrivacyPageLoads() {
        val settings = openSettingsFromHome()
        click(settings.findViewById(R.id.rl_term))
        val policyIntent = shadowOf(settings).nextStartedActivity
        assertEquals(PolicyActivity::class.java.name, policyIntent.component!!.className)
        val policy = Robolectric.buildActivity(PolicyActivity::class.java, policyIntent).setup().get()
        ShadowLooper.idleMainLooper()
        // The consent server answers nothing here, so no form loaded and the GDPR row shows none.
        click(policy.findViewById(R.id.pa_ast_gdpr))
        assertNull(policy.consentForm)
        click(policy.findViewById(R.id.pa_ast_privacy))
        val holderIntent = shadowOf(policy).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, holderIntent.component!!.className)
        val holder = Robolectric.buildActivity(FragmentHolderActivity::class.java, holderIntent).setup().get()
        assertTrue(holder.fragment is PrivacyPolicyFragment)
        val web = findWebView(holder.window.decorView)!!
        assertEquals("https://www.vendor.example/privacy", shadowOf(web).lastLoadedUrl)
        // Each page reads its title on its header and gives the text the rest of the screen.
        for ((link, title) in listOf(R.id.pa_ast_privacy to "Privacy Policy", R.id.pa_ast_terms to "Terms of Service")) {
            click(policy.findViewById(link))
            val page = Robolectric.buildActivity(FragmentHolderActivity::class.java, shadowOf(policy).nextStartedActivity).setup().get()
            PhoneScreen.layOut(page)
            PhoneScreen.assertShown(page.findViewById(R.id.ahd_tv_title), title)
            assertTrue(findWebView(page.window.decorView)!!.measuredHeight > page.window.decorView.height / 2)
        }
        // On a phone with no mail app, a mail link on the page opens nothing and the page stays.
        shadowOf(app).checkActivities(true)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "mailto:privacy@vendor.example"))
    }

    private fun findWebView(v: View): WebView? {
        if (v is WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }
}
