/*
 * On any click, sets the activity's aovob_ll view to GONE so it takes no layout space; the clicked
 * view is ignored.
 */
package app.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.syvinor.applock.R;

public final class HideOverlayClickListener implements View.OnClickListener {


    @NonNull
    public final BaseOverlayActivity activity;

    public HideOverlayClickListener( @NonNull BaseOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {activity.findViewById(R.id.aovob_ll).setVisibility(View.GONE);
    }
}
