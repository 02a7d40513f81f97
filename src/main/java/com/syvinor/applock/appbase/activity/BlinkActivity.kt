/*
 * Activity that wraps its base context with AppLocales and finishes itself as soon as it resumes.
 */
package com.syvinor.applock.appbase.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.locale2.AppLocales

class BlinkActivity: AppCompatActivity() {


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    override fun onResume() {
        super.onResume()
        // Finishing here closes the activity once it reaches the resumed state.
        finish()
    }
}
