/*
 * Confirms the intruder chance count picked on the settings screen: the choice is saved, the
 * picker layout is hidden, and the label text is rebuilt from the saved value.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderSettingActivity;

import com.syvinor.applock.appbase.storage.AppPreference;
import app.strings.StringResources;
import util.html.HtmlTextSetter;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ChancesClickListener implements View.OnClickListener {
    public final IntruderSettingActivity.SettingsClickHost owner;

    @Override
    public final void onClick(View v) {
        AppPreference.INSTANCE.setIntruderChancesAllowedNum(owner.getActivity().selectedChances);
        owner.getActivity().findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
        // The label is filled from the value read back from AppPreference, so it shows what was
        // stored; with 3 selected, "_value_" in the resource string becomes "3".
        HtmlTextSetter.instance.set(
                owner.getActivity().chancesValueText,
                StringResources.instance.getStringValue(owner.getActivity(), R.string.SBUA0056).
                        replace("_value_", String.valueOf(AppPreference.INSTANCE.getIntruderChancesAllowedNum()))
        );
    }
}
