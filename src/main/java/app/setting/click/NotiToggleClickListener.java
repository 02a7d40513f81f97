/*
 * Flips the nsa_sc_noti switch in NotificationSettingActivity when its row is clicked. setChecked
 * fires the switch's OnCheckedChangeListener on a real change, so a row click follows the same
 * confirm path as touching the switch.
 */
package app.setting.click;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.business.setting.NotificationSettingActivity;

public final class NotiToggleClickListener implements View.OnClickListener {

    public final NotificationSettingActivity activity;

    public NotiToggleClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NotificationSettingActivity activity = this.activity;
        // Looks up the switch by id on every click and inverts its current state.
        boolean checked = !((SwitchCompat) activity.findViewById(R.id.nsa_sc_noti)).isChecked();
        ((SwitchCompat) activity.findViewById(R.id.nsa_sc_noti)).setChecked(checked);
    }
}
