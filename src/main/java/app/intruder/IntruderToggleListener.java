/*
 * Follows the photo switch. Turning it off disables IntruderPhotoManager at once. Turning it on
 * asks the manager to enable, and if tryEnable returns false, the activity refreshes the switch.
 */
package app.intruder;

import android.widget.CompoundButton;

import com.syvinor.applock.business.intruder.IntruderSettingActivity;

public final  class IntruderToggleListener implements CompoundButton.OnCheckedChangeListener {

   public final IntruderSettingActivity activity;

   public IntruderToggleListener(IntruderSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if (!isChecked) {
         IntruderPhotoManager.INSTANCE.disable();
         return;
      }
      IntruderPhotoManager manager = IntruderPhotoManager.INSTANCE;
      IntruderSettingActivity activity = this.activity;

      // There is no refresh on success, because the switch already shows on.
      if (!manager.tryEnable(activity)) {
         activity.refreshPhotoSwitch();
      }
   }
}
