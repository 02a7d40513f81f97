/*
 * On click, marks on the main activity that permission setup was started, then asks the activity
 * to request permissions.
 */
package app.lock.ui.main

import com.syvinor.applock.business.main.ui.MainActivity

class PermissionClickListener(private val activity: MainActivity) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        activity.wasPermissionSettingBefore = true
        activity.callPermissions()
    }

}
