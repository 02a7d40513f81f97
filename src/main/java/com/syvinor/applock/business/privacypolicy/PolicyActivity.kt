/*
 * Shows the policy screen and starts a consent-status check. onCreate inflates policy_activity,
 * sets the title through SRMapper and shows the header's back control with a white back icon. It
 * wires the back row and the three policy text views (privacy, terms, GDPR) to PolicyClickListener
 * instances that differ only by the integer codes 0 to 3. Finally it asks Google's User Messaging
 * Platform for a consent-information update and keeps the returned ConsentInformation handle in a
 * field.
 */
package com.syvinor.applock.business.privacypolicy

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.activity.BaseOverlayActivity
import app.dispatch2.ModeDispatcher
import app.legal.ConsentLoadListener
import app.legal.PolicyClickListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.R
import com.syvinor.applock.R.id as IdResources
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

class PolicyActivity: BaseOverlayActivity() {

    companion object {
        const val TAG = "PolicyActivity"
    }

    /**
     * Null until onCreate stores the UMP handle returned by getConsentInformation.
     */
    var consentInformation: ConsentInformation? = null
    @JvmField var consentForm: ConsentForm? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity)

        // title
        findViewById<View?>(IdResources.ahd_tv_title)?.let {
            SRMapper.instance.set(it, R.string.SBUA0050)
        }

        // back
        findViewById<View?>(IdResources.ahd_iv_left_btn)?.let {
            if (it is ImageView) {
                it.setImageResource(R.drawable.back_white)
            }
        }
        // Made visible whether or not the view is an ImageView; the safe call skips a missing
        // view.
        findViewById<View?>(IdResources.ahd_iv_left_btn)?.visibility = View.VISIBLE
        findViewById<View?>(IdResources.ahd_ll_left_btn)?.setOnClickListener(
            PolicyClickListener(this, 0)
        )

        findViewById<AutoSetText?>(IdResources.pa_ast_privacy)?.setOnClickListener(
            PolicyClickListener(this, 1)
        )
        findViewById<AutoSetText?>(IdResources.pa_ast_terms)?.setOnClickListener(
            PolicyClickListener(this, 2)
        )
        findViewById<AutoSetText?>(IdResources.pa_ast_gdpr)?.setOnClickListener(
            PolicyClickListener(this, 3)
        )

        // A builder with no options set, so the request uses UMP's default parameters.
        val consentRequestParameters = ConsentRequestParameters.Builder()
            .build()

        // The update is asynchronous: per the UMP signature, ConsentLoadListener is the success
        // listener and ModeDispatcher(2) the failure listener, and apply stores the handle before
        // either can fire.
        consentInformation = UserMessagingPlatform.getConsentInformation(this).apply {
            requestConsentInfoUpdate(
                this@PolicyActivity,
                consentRequestParameters,
                ConsentLoadListener(this@PolicyActivity),
                ModeDispatcher(2),
            )
        }
    }
}
