/*
 * Checkbox listener on the setting list. It finds the row that owns the box and stores the new
 * state in the activity's disguiseStates under that row's package name. It then passes the same
 * package and state to setBriroRiaMode.
 */
package app.disguise;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.business.briroria.BriroRiaSettingActivity;
import app.recycler.RecyclerViewHelper;

public final class DisguiseSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BriroRiaSettingActivity activity;

    public DisguiseSettingCheckListener(BriroRiaSettingActivity briroRiaSettingActivity) {
        this.activity = briroRiaSettingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int adapterPosition;
        RecyclerView.ViewHolder viewHolder = RecyclerViewHelper.getViewHolder(compoundButton);
        // A box outside any holder, or a row with no adapter position (removed or awaiting
        // layout), is ignored, so appList is never indexed with -1.
        if (viewHolder != null && (adapterPosition = viewHolder.getAdapterPosition()) != RecyclerView.NO_POSITION) {
            this.activity.disguiseStates.put(this.activity.appList.get(adapterPosition).packageName, isChecked);
            this.activity.setBriroRiaMode(this.activity.appList.get(adapterPosition).packageName, isChecked);
        }
    }
}
