package com.syvinor.applock.billing

import android.view.View
import app.billing.RestoreBillingListener
import app.billing.RestoreManager
import com.android.billingclient.api.BillingClient
import android.widget.TextView
import com.syvinor.applock.business.setting.HomeWithSetupDone
import org.junit.Assert.assertTrue
import ads.AdPlans
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MembershipJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun homeWithSetupDone() = HomeWithSetupDone.open()

    private fun click(view: View?) {
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun toasts(): List<String> = shadowOf(app).shownToasts.map {
        it.view!!.findViewById<TextView>(R.id.at_ast).text.toString()
    }

    @After
    fun leaveHome() = HomeWithSetupDone.leave()

    @Test
    fun restoreFromSettingsReportsAFailureWhenTheStoreNeverAnswers() {
        val settings = HomeWithSetupDone.openSettings()
        click(settings.findViewById(R.id.rl_restore_purchase))
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        assertEquals(listOf(app.getString(R.string.SBUA2380), app.getString(R.string.SBUA2383)), toasts())
        assertFalse(AppPreference.memberShipStatus)
    }

    @Test
    fun upgradeFromTheDrawerOpensThePlansAndAnUnansweredStoreSellsNothing() {
        val main = homeWithSetupDone()
        click(main.findViewById(R.id.lsmmi_constraintlayout_upgrade))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MemberShipActivity::class.java.name, next.component!!.className)
        assertEquals("home_menu", next.getStringExtra(MemberShipActivity.EXTRA_PURCHASE_SOURCE))

        val controller = Robolectric.buildActivity(MemberShipActivity::class.java, next).setup()
        val screen = controller.get()
        ShadowLooper.idleMainLooper()
        assertEquals(AdPlans.plan12, screen.selectedPlan)
        click(screen.findViewById(R.id.lmab_ll_plan_3))
        assertEquals(AdPlans.plan3, screen.selectedPlan)
        // No prices came: buying stays off, and after 45 s the failure panel offers a retry.
        assertFalse(screen.findViewById<View>(R.id.btn_continue_container).isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.billing_price_load_error_panel).visibility)
        ShadowLooper.idleMainLooper(46, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.billing_price_load_error_panel).visibility)
        click(screen.findViewById(R.id.btn_continue_container))
        assertFalse(AppPreference.memberShipStatus)
        controller.pause().stop().destroy()
        assertFalse(BillingManager.membershipUiActive)
    }

    @Test
    fun theBackgroundRecheckKeepsAMembershipThroughStoreFailuresAndEndsItOnNotOwned() {
        AppPreference.memberShipStatus = true // set by the test alone
        AppPreference.memberShipExpirationDate = System.currentTimeMillis() + 86_400_000L
        AppPreference.clearMembershipEmptyObservation()
        // LockerService connects the restore check; BillingWorker and the lock monitor raise the flag.
        RestoreManager.connect()
        BillingManager.isBillingResultCheck.value = true
        ShadowLooper.idleMainLooper()
        assertEquals(false, BillingManager.isBillingResultCheck.value)
        assertTrue(AppPreference.memberShipStatus)

        // An empty owned list revokes only after six hours of such answers; "not owned" at once.
        val check = RestoreBillingListener()
        check.onOwned(emptyList())
        assertTrue(AppPreference.memberShipStatus)
        check.onErr(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
        assertFalse(AppPreference.memberShipStatus)
        assertEquals(0L, AppPreference.memberShipExpirationDate)
        RestoreManager.disconnect()
        AppPreference.clearMembershipEmptyObservation()
    }
}
