/*
 * Opens the allowed-chances panel on click. It labels five options with counts 1 to 5, wires the
 * panel's two buttons, preselects the stored count and then makes the panel visible. It writes the
 * check icons and selectedChance into the activity, and ChanceButtonListener later reads
 * selectedChance to save the choice.
 */
package app.intruder;

import android.view.View;

import androidbase.text.Spannabler;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.business.intruder.IntruderSettingActivity;

public final class ChanceDialogListener implements View.OnClickListener {
   public final IntruderSettingActivity activity;

   public ChanceDialogListener(IntruderSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Each label uses the same SBUA0056 template with _value_ replaced by its option number,
      // which matches the text ChanceButtonListener shows after saving.
      Spannabler.instance.set(this.activity.findViewById(R.id.aobtwsl_tv_chance1),
            SRMapper.instance.getStringValue(this.activity, R.string.SBUA0056)
                  .replace("_value_", "1"));
      Spannabler.instance.set(this.activity.findViewById(R.id.aobtwsl_tv_chance2),
            SRMapper.instance.getStringValue(this.activity, R.string.SBUA0056)
                  .replace("_value_", "2"));
      Spannabler.instance.set(this.activity.findViewById(R.id.aobtwsl_tv_chance3),
            SRMapper.instance.getStringValue(this.activity, R.string.SBUA0056)
                  .replace("_value_", "3"));
      Spannabler.instance.set(this.activity.findViewById(R.id.aobtwsl_tv_chance4),
            SRMapper.instance.getStringValue(this.activity, R.string.SBUA0056)
                  .replace("_value_", "4"));
      Spannabler.instance.set(this.activity.findViewById(R.id.aobtwsl_tv_chance5),
            SRMapper.instance.getStringValue(this.activity, R.string.SBUA0056)
                  .replace("_value_", "5"));
      // The icons are stored on the activity so that setCheckIconAllInVisible and
      // setCheckIconVisibility below can reach these five views.
      this.activity.checkIcon1 = this.activity.findViewById(R.id.aobtwsl_iv_check_chance1);
      this.activity.checkIcon2 = this.activity.findViewById(R.id.aobtwsl_iv_check_chance2);
      this.activity.checkIcon3 = this.activity.findViewById(R.id.aobtwsl_iv_check_chance3);
      this.activity.checkIcon4 = this.activity.findViewById(R.id.aobtwsl_iv_check_chance4);
      this.activity.checkIcon5 = this.activity.findViewById(R.id.aobtwsl_iv_check_chance5);
      // New button listeners replace earlier ones on every click, and both use this listener as
      // owner to reach the activity. The left button takes action 0, which only hides the panel.
      // The right button takes action 1, which saves the choice and then hides the panel.
      this.activity.findViewById(R.id.aobtwt_tv_left_btn).setOnClickListener(new ChanceButtonListener(this, 0));
      this.activity.findViewById(R.id.aobtwt_tv_right_btn).setOnClickListener(new ChanceButtonListener(this, 1));
      // Starting from the stored count means that pressing the right button without a new pick
      // saves the same value again.
      this.activity.selectedChance = AppPreference.INSTANCE.getIntruderChancesAllowedNum();
      // All five icons are cleared first, then setCheckIconVisibility marks the current count.
      this.activity.setCheckIconAllInVisible();
      this.activity.setCheckIconVisibility(this.activity.selectedChance);
      // The panel is shown last, after the labels, listeners and selection are ready.
      this.activity.findViewById(R.id.aobtwt_ll).setVisibility(View.VISIBLE);
   }
}
