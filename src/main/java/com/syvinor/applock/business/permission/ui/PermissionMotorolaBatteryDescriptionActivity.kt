/*
 * Shows the Motorola battery guide screen. After inflating the layout, it chooses one WebP asset
 * from the default locale and has Glide load it into the guide image. It then wires the close and
 * root views to one listener type with positions 0 and 1. If the guide image view is missing from
 * the layout, the let block is skipped, and the listeners are still attached.
 */
package com.syvinor.applock.business.permission.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.syvinor.applock.R
import app.permission.PermissionMotorolaBatteryClickListener
import localization.LocaleContextWrapper.wrap

import java.util.Locale

/**
 * Guide for the Motorola battery settings, rendered as a single Glide-loaded
 * WebP from the app assets.
 */
class PermissionMotorolaBatteryDescriptionActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_motorola_battery_description)

        // WebP guide at its original size; Spanish and Brazilian Portuguese
        // have their own asset, everything else uses the default one.
        (findViewById<ImageView>(R.id.motorola_battery_guide_image))?.let { guide ->
            val requests = Glide.with(this)
            // Locale.getDefault() is the JVM default locale, not one read from the wrapped base
            // context, so the asset follows the process default at this moment.
            val locale = Locale.getDefault()
            // The language is checked before the country, and case is ignored. Any Spanish locale,
            // such as es-MX, picks the Spanish file, and pt-BR picks the Brazilian one. pt-PT or
            // en-US fall through to the default file.
            val asset = when {
                locale.language.equals("es", ignoreCase = true) -> "motorola_battery_guide_es.webp"
                locale.language.equals("pt", ignoreCase = true) &&
                    locale.country.equals("BR", ignoreCase = true) -> "motorola_battery_guide_pt_br.webp"
                else -> "motorola_battery_guide.webp"
            }
            requests
                .load("file:///android_asset/$asset")
                .override(Target.SIZE_ORIGINAL)
                .into(guide)
        }

        // Same listener type on both views, with position 0 for the close view and 1 for the root
        // view.
        findViewById<View>(R.id.activity_permission_close).setOnClickListener(
            PermissionMotorolaBatteryClickListener(this, DEFAULT_POSITION))

        findViewById<View>(R.id.activity_permission_root).setOnClickListener(
            PermissionMotorolaBatteryClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
