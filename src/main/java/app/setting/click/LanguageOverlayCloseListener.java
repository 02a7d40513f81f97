/*
 * Reaches LanguageActivity through the activity field of a LanguageActivity.LanguageHandler. On
 * click it hides the activity's one-button overlay and then finishes that activity.
 */
package app.setting.click;

import android.view.View;

import com.syvinor.applock.business.setting.LanguageActivity;

public final class LanguageOverlayCloseListener implements View.OnClickListener {

    /**
     * The handler whose activity field names the activity to close; the field is read on each
     * click.
     */
    public final LanguageActivity.LanguageHandler owner;

    public LanguageOverlayCloseListener(LanguageActivity.LanguageHandler activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        // Hide the overlay of the enclosing activity, then close it
        LanguageActivity activity = this.owner.activity;
        activity.hideOverlayButtonOne();
        this.owner.activity.finish();
    }
}
