/*
 * Undoes turning the foreground notification off. It sets nsa_sc_noti back to checked while no
 * listener is attached, so no check listener runs and no preference is written or service
 * restarted. It then reattaches the activity's notiCheckListener and hides the overlay.
 */
package app.setting.click;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.business.setting.NotificationSettingActivity;

public final class NotiOverlayConfirmListener implements View.OnClickListener {

    public final NotificationSettingActivity activity;

    public NotiOverlayConfirmListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Re-check the switch without triggering its listener
        ((SwitchCompat) this.activity.findViewById(R.id.nsa_sc_noti)).setOnCheckedChangeListener(null);
        ((SwitchCompat) this.activity.findViewById(R.id.nsa_sc_noti)).setChecked(true);
        // Reattaching only after setChecked matters: with the listener attached first, re-checking
        // the switch would fire it.
        SwitchCompat notiSwitch = (SwitchCompat) this.activity.findViewById(R.id.nsa_sc_noti);
        notiSwitch.setOnCheckedChangeListener(this.activity.notiCheckListener);
        // Hidden last, once the switch and its listener are restored.
        this.activity.hideOverlayButtonTwo();
    }
}
