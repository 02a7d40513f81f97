/*
 * On click, starts the membership screen from the dialog's context with fixed intent flags, then
 * closes the popup; the clicked view is ignored.
 */
package app.lock.applist;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.billing.MemberShipActivity;

public final class OpenMembershipClickListener implements View.OnClickListener {

    public final LockScreenDialog popup;

    @Override
    public final void onClick(View view) {
        LockScreenDialog dialog = this.popup;
        dialog.context.startActivity((new Intent(dialog.context, MemberShipActivity.class)).addFlags(1954545664));
        dialog.closePopup();
    }

    public OpenMembershipClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

}
