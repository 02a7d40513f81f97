/*
 * Shows a dimmed dialog whose title and body text depend on the device group, and passes clicks on
 * its single OK button to a listener the caller supplies. onCreate inflates the layout, binds both
 * text views, picks one of two string pairs from DeviceGroupProvider.deviceGroup and wires the
 * button. Back presses are ignored, so closing the dialog is left to that listener or other code.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidbase.text.Spannabler
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.device.DeviceGroup
import com.syvinor.applock.device.DeviceGroupProvider

class BatteryOptimizationDialog(private val _context: Context, private val onClickListener: View.OnClickListener) : Dialog(_context, android.R.style.Theme_Translucent_NoTitleBar) {
    /**
     * Bound in onCreate, so reading either field before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    override fun onBackPressed() {
        // Back press is ignored so the dialog stays open
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            // A fresh LayoutParams replaces the window's whole attribute set, so every field other
            // than the dim flag and amount keeps the constructor's defaults.
            val attribute = WindowManager.LayoutParams()
            attribute.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            attribute.dimAmount = 0.5f
            window.attributes = attribute
        }
        setContentView(R.layout.dialog_battery_optimization)
        titleView = findViewById(R.id.dialog_battery_optimization_tv_title)
        contentView = findViewById(R.id.dialog_battery_optimization_tv_content)
        // Xiaomi devices get their own title and body strings, and every other group shares the
        // second pair.
        if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup) {
            Spannabler.instance.set(titleView, SRMapper.instance.getStringValue(_context, R.string.SBUA1017))
            Spannabler.instance.set(contentView, SRMapper.instance.getStringValue(_context, R.string.SBUA1018))
        } else {
            Spannabler.instance.set(titleView, SRMapper.instance.getStringValue(_context, R.string.SBUA1006))
            Spannabler.instance.set(contentView, SRMapper.instance.getStringValue(_context, R.string.SBUA1007))
        }
        val okButton = findViewById<TextView>(R.id.dialog_battery_optimization_tv_ok)
        okButton.setOnClickListener(onClickListener)
    }
}
