/*
 * Shows a dimmed, translucent notice dialog. Its title comes from a fixed string resource and its
 * body from the resource ID the caller passes in. Both strings are looked up through SRMapper and
 * applied to their views by Spannabler once onCreate inflates the layout. The OK button is then
 * wired to a SetupDialogClickListener.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidbase.text.Spannabler
import app.coach.SetupDialogClickListener
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper

class RequiredAppsDialog(_context: Context, private val contentRes: Int) :
    Dialog(_context, android.R.style.Theme_Translucent_NoTitleBar) {

    private val context = _context

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val wlp = WindowManager.LayoutParams()
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // Dims whatever is behind the dialog at half strength; dimAmount runs from 0 (no
            // dimming) to 1 (fully dark).
            wlp.dimAmount = 0.5f
            window.attributes = wlp
        }
        setContentView(R.layout.dialog_select_apps_required)

        Spannabler.instance.set(
            findViewById<View>(R.id.dsar_tv_title),
            SRMapper.instance.getStringValue(context, R.string.SBUA2445)
        )
        Spannabler.instance.set(
            findViewById<View>(R.id.dsar_tv_content),
            SRMapper.instance.getStringValue(context, contentRes)
        )
        // The OK tap is handed to SetupDialogClickListener. This dialog sets no cancel listener of its
        // own.
        findViewById<TextView>(R.id.dsar_tv_ok).setOnClickListener(SetupDialogClickListener(this, 9))
    }
}
