/*
 * Click listener whose only job is to call hideOverlayButtonTwo on the given activity, whatever
 * view was clicked.
 */
package app.activity;

import android.view.View;

import androidx.annotation.NonNull;

public final class OverlayButtonTwoClickListener implements View.OnClickListener {


    @NonNull
    public final BaseOverlayActivity activity;

    public OverlayButtonTwoClickListener( @NonNull BaseOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideOverlayButtonTwo();
    }
}
