/*
 * Acts on the buttons of the panel that ChanceDialogListener opens, and reaches the activity's
 * views and pending selection through that listener. Only the saving branch touches AppPreference.
 */
package app.intruder;

import android.view.View;

import androidbase.text.Spannabler;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.intruder.IntruderSettingActivity;

/**
 * Handles the two buttons of the chance dialog: 0 closes it, any other action stores the
 * selected number of chances and closes it.
 */
public final  class ChanceButtonListener implements View.OnClickListener {

   /**
    * Gives access to the activity whose selectedChance and views both branches use.
    */
   public final ChanceDialogListener owner;
   /**
    * Any value other than 0 takes the saving branch; case 1 shares that branch with default.
    */
   public final int action;
   public ChanceButtonListener(ChanceDialogListener owner, int action) {
      super();

      this.action = action;
      this.owner = owner;
   }


   @Override
   public final void onClick(View v) {
      switch (this.action) {
         case 0:
            owner.activity.findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
            break;
         case 1:
         default:
            IntruderSettingActivity activity = owner.activity;
            AppPreference appPreference = AppPreference.INSTANCE;
            // The choice is saved before the text is updated, so the summary below shows the value
            // read back from AppPreference rather than selectedChance directly.
            appPreference.setIntruderChancesAllowedNum(activity.selectedChance);
            activity.findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
            // Rebuilds the chances summary by putting the stored count into the _value_
            // placeholder of string SBUA0056; with 3 chances stored, the placeholder becomes "3".
            Spannabler.instance
                  .set(activity.chancesValue,
                  SRMapper.instance
                        .getStringValue(activity, R.string.SBUA0056)
                        .replace("_value_", String.valueOf(appPreference.getIntruderChancesAllowedNum())));
      }
   }
}
