/*
 * Toggles selection of every intruder on the list screen: if all are already selected it clears
 * them, otherwise it selects them all, keeping the checked flags, INTRUDER_CACHE, header icon and
 * bin button in step.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

import static com.syvinor.applock.business.intruder.IntruderListActivity.INTRUDER_CACHE;

@RequiredArgsConstructor
public final class SelectAllClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        // With an empty list both sizes are 0, so this branch runs and the bin stays disabled.
        if (INTRUDER_CACHE.size() == activity.intruders.size()) {
            activity.rightFirstIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.header_check_box_off));

            for (AttackedItem intruder : activity.intruders)
                intruder.setChecked(false);
            INTRUDER_CACHE.clear();

            activity.rightSecondIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bin_gray_icon));
            activity.rightSecondLayout.setEnabled(false);
        } else {
            activity.rightFirstIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.header_check_box_on));

            for (AttackedItem intruder : activity.intruders) {
                intruder.setChecked(true);
                // put replaces an existing key, so rows already selected are not added twice; with
                // 5 rows and 2 selected, the cache ends with 5 entries.
                INTRUDER_CACHE.put(intruder.getAttackedSeq(), intruder);
            }

            activity.rightSecondIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bin_blue_icon));
            activity.rightSecondLayout.setEnabled(true);
        }

        activity.adapter.notifyDataSetChanged();
    }
}
