/*
 * Shows the Huawei auto-start explanation screen. The layout is fixed, and no text is chosen at
 * runtime. Its close and root views each get the same listener type, told apart only by a position
 * number.
 */
package com.syvinor.applock.business.permission.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.syvinor.applock.R
import app.permission.PermissionHuaweiAutoStartClickListener
import localization.LocaleContextWrapper.wrap

class PermissionHwaweiAutoStartDescriptionActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_hwawei_auto_start_description)

        // The close view passes DEFAULT_POSITION (0) and the root view passes 1; the activity
        // itself stores no other state.
        findViewById<View>(R.id.activity_permission_close).setOnClickListener(
            PermissionHuaweiAutoStartClickListener(
                this,
                DEFAULT_POSITION
            )
        )

        findViewById<View>(R.id.activity_permission_root).setOnClickListener(
            PermissionHuaweiAutoStartClickListener(
                this,
                1
            )
        )
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

}
