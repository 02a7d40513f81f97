/*
 * Shows the overlay permission explanation screen. It fits the header text, the title text and a
 * button image to the device group, then wires the close and root views to one listener type.
 * Every branch sets the same three views, and the title is SBUA1053 in all of them. OPPO and
 * REALME form one variant, with the SBUA1067 header and the arrow image. Every other group, named
 * or unmatched, gets the SBUA1027 header and the toggle image.
 */
package com.syvinor.applock.business.permission.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.device.DeviceGroup
import app.permission.PermissionOverlayClickListener
import com.syvinor.applock.device.DeviceGroupProvider
import localization.LocaleContextWrapper.wrap

class PermissionOverlayDescriptionActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_overlay_description)

        // The device group is fetched again for each condition and compared by identity, so the
        // first match wins. XIAOMI, TRANSSION, VIVO and the final else branch produce identical
        // output.
        if (DeviceGroup.XIAOMI === DeviceGroupProvider.getDeviceGroup()) {
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_header),
                R.string.SBUA1027
            )
            // The title resource is the same in all six branches, so changing it means editing
            // each one.
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_title),
                R.string.SBUA1053
            )
            (findViewById<View?>(R.id.activity_permission_button_image) as ImageView).setImageResource(
                R.drawable.img_permission_toggle_on
            )

        } else if (DeviceGroup.TRANSSION === DeviceGroupProvider.getDeviceGroup()) {
            // Same output as the XIAOMI branch: the SBUA1027 header and the toggle image.
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_header),
                R.string.SBUA1027
            )
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_title),
                R.string.SBUA1053
            )
            (findViewById<View?>(R.id.activity_permission_button_image) as ImageView).setImageResource(
                R.drawable.img_permission_toggle_on
            )

        } else if (DeviceGroup.VIVO === DeviceGroupProvider.getDeviceGroup()) {
            // Same output as the XIAOMI branch: the SBUA1027 header and the toggle image.
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_header),
                R.string.SBUA1027
            )
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_title),
                R.string.SBUA1053
            )
            (findViewById<View?>(R.id.activity_permission_button_image) as ImageView).setImageResource(
                R.drawable.img_permission_toggle_on
            )

        } else if (DeviceGroup.OPPO === DeviceGroupProvider.getDeviceGroup()) {
            // OPPO switches the header to SBUA1067 and shows the arrow image instead of the
            // toggle. OPPO and REALME are the only groups whose output differs.
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_header),
                R.string.SBUA1067
            )
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_title),
                R.string.SBUA1053
            )
            (findViewById<View?>(R.id.activity_permission_button_image) as ImageView).setImageResource(
                R.drawable.img_permission_arrow_select
            )

        } else if (DeviceGroup.REALME === DeviceGroupProvider.getDeviceGroup()) {
            // REALME repeats the OPPO choice of the SBUA1067 header and the arrow image.
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_header),
                R.string.SBUA1067
            )
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_title),
                R.string.SBUA1053
            )
            (findViewById<View?>(R.id.activity_permission_button_image) as ImageView).setImageResource(
                R.drawable.img_permission_arrow_select
            )

        } else {
            // Unmatched groups get the same header, title and toggle image as XIAOMI. A new
            // DeviceGroup value therefore needs its own branch only if it should show the
            // OPPO/REALME variant or something new.
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_header),
                R.string.SBUA1027
            )
            SRMapper.instance.set(
                findViewById(R.id.activity_permission_title),
                R.string.SBUA1053
            )
            (findViewById<View?>(R.id.activity_permission_button_image) as ImageView).setImageResource(
                R.drawable.img_permission_toggle_on
            )

        }

        // The close view passes DEFAULT_POSITION (0) and the root view passes 1, the same pair the
        // other description screens here use.
        findViewById<View>(R.id.activity_permission_close).setOnClickListener(
            PermissionOverlayClickListener(
                this,
                DEFAULT_POSITION
            )
        )

        findViewById<View>(R.id.activity_permission_root).setOnClickListener(
            PermissionOverlayClickListener(
                this,
                1
            )
        )
    }

    /**
     * The only use is the close view's listener; the root view passes the literal 1.
     */
    companion object {
        const val DEFAULT_POSITION = 0
    }

}
