/*
 * On any click, sets the activity's aovbt_ll view to GONE, which also removes it from the layout,
 * whatever view was clicked.
 */
package app.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.syvinor.applock.R;

public final class HideLayoutClickListener implements View.OnClickListener {


    @NonNull
    public final BaseOverlayActivity activity;

    public HideLayoutClickListener( @NonNull BaseOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
    }
}
