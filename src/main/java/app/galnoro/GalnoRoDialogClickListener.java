package app.galnoro;

import android.view.View;

import com.syvinor.applock.business.galnoro.PresetRewardDialog;

/**
 * PresetRewardDialog: Click-Handler für Positiv-/Negativ-Button.
 *
 * Die zwei OnClickListener teilen sich dieselbe Klasse.
 * action=0 = Negativ-Button (dismiss), sonst Positiv-Button (showLoading + onConfirm).
 */
public final class GalnoRoDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PresetRewardDialog dialog;

    public GalnoRoDialogClickListener(PresetRewardDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 is the negative button and only dismisses. Any other value shows the loading
        // state before onConfirm runs.
        if (action == 0) {
            dialog.dismiss();
        } else {
            dialog.showLoading();
            dialog.onConfirm.invoke();
        }
    }
}
