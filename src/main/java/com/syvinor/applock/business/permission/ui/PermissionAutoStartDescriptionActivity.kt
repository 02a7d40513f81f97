/*
 * Shows the auto-start permission explanation screen. After inflating the layout, it picks the
 * title string from the device group. It then gives the close view and the root view listeners of
 * the same type, which differ only in the position number they receive.
 */
package com.syvinor.applock.business.permission.ui

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.device.DeviceGroup
import app.permission.PermissionAutoStartClickListener
import com.syvinor.applock.device.DeviceGroupProvider
import localization.LocaleContextWrapper.wrap

class PermissionAutoStartDescriptionActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // The wrapped context becomes the activity's base, so every resource resolved later,
        // including the title picked in onCreate, goes through it.
        super.attachBaseContext(wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_auto_start_description)

        // The device group is fetched again for each condition and compared by identity, and the
        // first match wins. XIAOMI and any unmatched group share SBUA1028, VIVO and REALME share
        // SBUA1052, TRANSSION gets SBUA1030 and OPPO gets SBUA1063. For example, a REALME device
        // fails three checks and then gets SBUA1052.
        if (DeviceGroup.XIAOMI === DeviceGroupProvider.getDeviceGroup()) SRMapper.instance.set(
            findViewById(R.id.activity_permission_title),
            R.string.SBUA1028
        )
        else if (DeviceGroup.TRANSSION === DeviceGroupProvider.getDeviceGroup()) SRMapper.instance.set(
            findViewById(R.id.activity_permission_title),
            R.string.SBUA1030
        )
        else if (DeviceGroup.VIVO === DeviceGroupProvider.getDeviceGroup()) SRMapper.instance.set(
            findViewById(R.id.activity_permission_title),
            R.string.SBUA1052
        )
        else if (DeviceGroup.REALME === DeviceGroupProvider.getDeviceGroup()) SRMapper.instance.set(
            findViewById(R.id.activity_permission_title),
            R.string.SBUA1052
        )
        else if (DeviceGroup.OPPO === DeviceGroupProvider.getDeviceGroup()) SRMapper.instance.set(
            findViewById(R.id.activity_permission_title),
            R.string.SBUA1063
        )
        else SRMapper.instance.set(findViewById(R.id.activity_permission_title), R.string.SBUA1028)

        // The close view passes DEFAULT_POSITION (0) and the root view passes the literal 1;
        // nothing else differs between the two listeners.
        findViewById<View>(R.id.activity_permission_close).setOnClickListener(
            PermissionAutoStartClickListener(
                this,
                DEFAULT_POSITION
            )
        )

        findViewById<View>(R.id.activity_permission_root).setOnClickListener(
            PermissionAutoStartClickListener(
                this,
                1
            )
        )
    }

    /**
     * The only use is the close view's listener; the root view passes 1 directly.
     */
    companion object {
        const val DEFAULT_POSITION = 0
    }

}
