/*
 * Hides the aovbt_ll view found inside the given view, not in an activity, by setting it to GONE
 * on each click.
 */
package app.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.syvinor.applock.R;

public final class HideViewClickListener implements View.OnClickListener {


    @NonNull
    public final View view;

    public HideViewClickListener( @NonNull View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.findViewById(R.id.aovbt_ll).setVisibility(View.GONE);
    }
}
