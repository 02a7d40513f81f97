package com.syvinor.applock.restart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.syvinor.applock.intro.IntroBlankActivity

/**
 * Fallback restart: opens the app again from its launcher screen in a fresh task and closes.
 */
class RestartActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(
            Intent(this, IntroBlankActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
