/*
 * Click handler that sends the user home through the given SimpleLockDialog.
 */
package app.briroria.listeners

import android.view.View

class SimpleCloseClickListener(private val dialog: SimpleLockDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.goHome()
    }

}
