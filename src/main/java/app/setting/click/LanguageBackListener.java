/*
 * Closes LanguageActivity when the bound view is clicked, by calling finish on the activity given
 * at construction.
 */
package app.setting.click;

import android.view.View;

import com.syvinor.applock.business.setting.LanguageActivity;

public final class LanguageBackListener implements View.OnClickListener {

    public final LanguageActivity activity;

    public LanguageBackListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
