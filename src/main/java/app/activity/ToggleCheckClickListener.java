/*
 * On each click, switches the activity's aobtwtc_iv_check view between VISIBLE and GONE.
 */
package app.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.syvinor.applock.R;

public final class ToggleCheckClickListener implements View.OnClickListener {


    @NonNull
    public final BaseOverlayActivity activity;

    public ToggleCheckClickListener( @NonNull BaseOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden and becomes VISIBLE.
        if (activity.findViewById(R.id.aobtwtc_iv_check).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.VISIBLE);
        }
    }
}
