/*
 * Handles clicks on the setting screen in one of two modes fixed at construction: mode 0 sends a
 * back press through the activity's back dispatcher and then finishes the activity, and any other
 * mode hides the fobowt_ll layout.
 */
package app.galnoro;

import android.view.View;
import android.widget.LinearLayout;

import com.syvinor.applock.R;
import com.syvinor.applock.business.galnoro.GalnoRoSettingActivity;

/**
 * GalnoRoSettingActivity: Click-Handler für Back-Button und Ausblenden
 * des Layouts fobowt_ll.
 *
 * action=0 = zurück und Activity beenden, sonst Layout ausblenden.
 */
public final class GalnoRoSettingClickListener implements View.OnClickListener {
    public final int action;
    public final GalnoRoSettingActivity activity;

    public GalnoRoSettingClickListener(GalnoRoSettingActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            int initialValue = GalnoRoSettingActivity.initialValue;
            // Dispatching first lets registered back callbacks run, but finish() follows anyway,
            // so the screen closes even if a callback consumed the press.
            activity.getOnBackPressedDispatcher().onBackPressed();
            activity.finish();
        } else {
            int initialValue = GalnoRoSettingActivity.initialValue;
            ((LinearLayout) activity.findViewById(R.id.fobowt_ll)).setVisibility(8);
        }
    }
}
