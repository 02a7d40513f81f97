/*
 * Handles the relock promo dialog's buttons: action 0 only dismisses it, and any other action
 * marks the dialog shown, opens settings with two boolean extras for the relock option, then
 * dismisses.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.main.ui.RelockPromoDialog;
import com.syvinor.applock.business.setting.SettingActivity;

public final class RelockDialogClickListener implements View.OnClickListener {
    public final int action;
    public final RelockPromoDialog dialog;

    public RelockDialogClickListener(RelockPromoDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;
            default:
                // Set before navigating, so the shown flag is already recorded if startActivity
                // throws.
                dialog.setShown(true);
                // open settings scrolled to the relock option with its delay sheet shown
                dialog.getContext()
                        .startActivity(new Intent(dialog.getContext(), SettingActivity.class)
                        .putExtra("extra_scroll_to_relock", true).putExtra("extra_open_relock_delay_sheet", true));
                // Dismissed only after the intent is started, because the dialog's context is used
                // to build and start it.
                dialog.dismiss();
                return;
        }
    }
}
