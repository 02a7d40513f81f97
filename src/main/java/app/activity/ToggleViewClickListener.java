/*
 * Switches the aobtwtc_iv_check image between VISIBLE and GONE, looking it up inside the view
 * given at construction rather than in the activity.
 */
package app.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.syvinor.applock.R;

public final class ToggleViewClickListener implements View.OnClickListener {


    @NonNull
    public final BaseOverlayActivity activity;

    @NonNull
    public final View view;

    public ToggleViewClickListener( @NonNull BaseOverlayActivity activity, @NonNull View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Visibility is read from and set on the check image inside view.
        if (view.findViewById(R.id.aobtwtc_iv_check).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.GONE);
        } else {
            // INVISIBLE and GONE both end up here, so after a click the image is always VISIBLE or
            // GONE.
            view.findViewById(R.id.aobtwtc_iv_check).setVisibility(View.VISIBLE);
        }
    }
}
