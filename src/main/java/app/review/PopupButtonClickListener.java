package app.review;

import android.view.View;

/**
 * Click listener for the review popup buttons: action 0 only dismisses the popup, any
 * other action opens the Play Store once and dismisses the popup.
 */
public final class PopupButtonClickListener implements View.OnClickListener {

    public final int action;
    public final ReviewDialog popup;

    public PopupButtonClickListener(ReviewDialog popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Case 1 and default behave the same; only 0 skips the Play Store.
        switch (action) {
            case 0:
                {
                    popup.dismiss();
                }
                return;
            case 1:
                {
                    // A tap after submitting breaks out of the switch, so the Play Store opens
                    // once and dismiss is not repeated.
                    if (popup.submitted) break;
                    popup.submitted = true;
                    ReviewPopupManager.INSTANCE.movePlayStore();
                    popup.dismiss();
                }
                return;
            default:
                {
                    if (popup.submitted) break;
                    popup.submitted = true;
                    ReviewPopupManager.INSTANCE.movePlayStore();
                    popup.dismiss();
                }
                return;
        }
    }
}
