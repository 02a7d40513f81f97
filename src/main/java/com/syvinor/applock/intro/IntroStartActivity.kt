/*
 * Runs the first-launch intro. If any onboarding flag is already stored it skips straight to
 * MainActivity. Otherwise it shows the intro layout, wires two buttons, plays a Lottie logo
 * animation and starts a GDPR query. finishIntroWithBlock is the single exit: it records the
 * user's block-first choice, logs the start event and opens MainActivity.
 */
package com.syvinor.applock.intro

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidbase.analytics.EventNames
import app.activity.BaseOverlayActivity
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.intro.GdprCallback
import app.intro.IntroAnimatorListener
import app.intro.IntroClickListener
import app.protection.DiagnosticReport
import com.airbnb.lottie.LottieAnimationView
import com.mbridge.msdk.config.dynamic.utils.i_2
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.lock.ConstLockScreen.LOCK_TYPE
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.network.RetrofitApi

class IntroStartActivity : BaseOverlayActivity() {

    /**
     * When selectedLocker is true it also sets three block-path flags. When false, only the
     * block-first preference is cleared and the other flags keep their old values.
     */
    fun finishIntroWithBlock(selectedLocker: Boolean) {
        AppPreference.setIntroPreferBlockFirst(selectedLocker)
        if (selectedLocker) {
            AppPreference.setIntroBlockFirstPath(true)
            AppPreference.setIntroCrossSellBlockShown(true)
            AppPreference.setIntroPendingBlockSetup(true)
        }
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.v1_start.name,
                DiagnosticReport.analyticsParams(this)
            )
        )
        // MainActivity opens on its main page only when a lock type other than none has been
        // saved.
        val isMainPage = SP.instance.getLockscreen_lockType(
            this
        ) != LOCK_TYPE.none.NUM
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("isMainPage", isMainPage)
                .putExtra("extra_start_with_block", selectedLocker)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPreference.getAppBlockOnboardingDone()
            || AppPreference.getIntroPreferBlockFirst()
            || AppPreference.getIntroPendingLockSetup()
            || AppPreference.getIntroPendingBlockSetup()
        ) {
            // Same rule as the splash. If only pending block setup is set, (false || false) gives
            // false, so the intro ends without block-first.
            finishIntroWithBlock(
                (AppPreference.getAppBlockOnboardingDone() || AppPreference.getIntroPreferBlockFirst())
                    && !AppPreference.getIntroPendingLockSetup()
            )
            // The return stops the layout from being inflated for an activity that is already
            // finishing.
            return
        }

        setContentView(R.layout.activity_intro_start)
        findViewById<AutoSetText>(R.id.ais_policy_term).setOnClickListener(
            IntroClickListener(this, 0)
        )
        findViewById<AutoSetText>(R.id.ais_ast_btnStart).setOnClickListener(
            IntroClickListener(this, 1)
        )
        val animationView = findViewById<LottieAnimationView>(R.id.ais_lav)
        animationView.setImageAssetsFolder("images/")
        animationView.setAnimation("logo_effect.json")
        animationView.addAnimatorListener(IntroAnimatorListener(animationView))
        // The i_2 task is posted on the main looper 500 ms after creation.
        Handler(mainLooper).postDelayed(i_2(this, 17), 500L)
        // The GDPR check runs asynchronously and GdprCallback handles its result, so onCreate does
        // not wait for the network.
        RetrofitApi.instance.getApiGdpr().isGdpr().enqueue(GdprCallback())
    }
}
