package com.syvinor.applock.feature.passwordmanager

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.locale2.AppLocales
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper

/**
 * Shows the autofill setup guide; its title text comes from PwmAutofillSetupHelper.guideTitleRes().
 */
class PwmAutofillSetupGuideActivity : AppCompatActivity() {

    /**
     * The context is wrapped through AppLocales before any resources load, so views inflated in
     * onCreate use it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_auto_start_description)
        SRMapper.instance.set(
            findViewById(R.id.activity_permission_title),
            PwmAutofillSetupHelper.guideTitleRes()
        )

        findViewById<View>(R.id.activity_permission_close)
            .setOnClickListener(AutofillGuideClickListener(this, 1))

        // Tapping anywhere else on the guide opens the autofill provider picker, then closes it.
        findViewById<View>(R.id.activity_permission_root)
            .setOnClickListener(AutofillGuideClickListener(this, 0))
    }
}
