/*
 * Closes the chances picker layout on the settings screen without saving, unlike
 * ChancesClickListener, which stores the selection before hiding the same layout.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderSettingActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class HideLayoutClickListener implements View.OnClickListener {
    public final IntruderSettingActivity.SettingsClickHost owner;

    @Override
    public final void onClick(View v) {
        owner.getActivity().findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
    }
}
