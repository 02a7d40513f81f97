package app.home;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.main.ui.RelockPromoDialog;
import com.syvinor.applock.business.setting.SettingActivity;

public final class RelockDialogClickListener implements View.OnClickListener {
    public final int action;
    public final RelockPromoDialog dialog;

    public RelockDialogClickListener(RelockPromoDialog relockPromoDialog, int i) {
        this.action = i;
        this.dialog = relockPromoDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        RelockPromoDialog relockPromoDialog = this.dialog;
        // Action 0 only closes the dialog. Every other value opens settings.
        switch (i) {
            case 0:
                relockPromoDialog.dismiss();
                return;
            default:
                // Set before settings start and before dismiss(), so anything run on dismissal
                // already sees it as true.
                relockPromoDialog.setShown(true);
                // open settings scrolled to the relock option with its delay sheet shown
                relockPromoDialog.getContext()
                        .startActivity(new Intent(relockPromoDialog.getContext(), SettingActivity.class)
                        .putExtra("extra_scroll_to_relock", true).putExtra("extra_open_relock_delay_sheet", true));
                relockPromoDialog.dismiss();
                return;
        }
    }
}
