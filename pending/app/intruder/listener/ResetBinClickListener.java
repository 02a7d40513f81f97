/*
 * Returns IntruderOneActivity's delete controls to their idle look: the right app bar icon is set
 * to the gray bin and the bottom buttons are hidden.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderOneActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ResetBinClickListener implements View.OnClickListener {
    public final IntruderOneActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.rightButtonIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bin_gray_icon));
        activity.bottomButtonsLayout.setVisibility(View.GONE);
    }
}
