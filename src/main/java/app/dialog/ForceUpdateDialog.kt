/*
 * Full-screen translucent dialog with a later button that just closes it and an update button that
 * opens the store listing through DialogManager and then closes it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText

class ForceUpdateDialog(val _context: Context) : 
    Dialog(_context, android.R.style.Theme_Translucent_NoTitleBar) {
    
    /**
     * Stops a second tap from opening the store twice before the dialog closes; it is cleared in
     * onCreate.
     */
    private var movingToStore = false

    private fun movePlayStore() {
        if (false == movingToStore) {
            movingToStore = true
            DialogManager.movePlayStore()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_force_update)

        movingToStore = false

        // 나중에 버튼
        findViewById<AutoSetText>(R.id.dfu_tv_left_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // 업데이트 버튼
        findViewById<AutoSetText>(R.id.dfu_tv_right_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                movePlayStore()
            }
        })
    }

}
