/*
 * Handles a tap on an intruder row: in select mode it toggles the row's selection and updates the
 * shared INTRUDER_CACHE and the header icons, otherwise it opens that intruder in
 * IntruderOneActivity. Any exception, such as an out-of-range position, is printed and the tap is
 * ignored.
 */
package app.intruder.listener;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderListActivity;
import com.syvinor.applock.business.intruder.IntruderOneActivity;

import lombok.RequiredArgsConstructor;

import static com.syvinor.applock.business.intruder.IntruderListActivity.INTRUDER_CACHE;

@RequiredArgsConstructor
public final class ItemClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(View v) {
        try {
            int pos = g.h.a.a.a.g.e_2.getViewHolder(v).getAdapterPosition();
            if (activity.adapter.selectMode) {

                activity.intruders.get(pos).setChecked(!activity.intruders.get(pos).isChecked());

                if (activity.intruders.get(pos).isChecked())
                    INTRUDER_CACHE.put(activity.intruders.get(pos).getAttackedSeq(), activity.intruders.get(pos));
                else {
                    INTRUDER_CACHE.remove(activity.intruders.get(pos).getAttackedSeq());
                    // Once any row is unchecked, not every row is selected, so the select-all icon
                    // is turned off.
                    activity.rightFirstIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.header_check_box_off));
                }

                activity.adapter.notifyItemChanged(pos);

                if (INTRUDER_CACHE.size() > 0) {
                    // All rows are selected when the cache size equals the list size; with 3 rows
                    // and 2 selected, checking the third gives 3 == 3 and turns the icon on.
                    if (INTRUDER_CACHE.size() == activity.intruders.size())
                        activity.rightFirstIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.header_check_box_on));
                    // The bin icon and its button are only active while at least one row is
                    // selected.
                    activity.rightSecondIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bin_blue_icon));
                    activity.rightSecondLayout.setEnabled(true);
                } else {
                    activity.rightSecondIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bin_gray_icon));
                    activity.rightSecondLayout.setEnabled(false);
                }
            } else
                activity.startActivity(new Intent(activity, IntruderOneActivity.class).
                        putExtra(IntruderOneActivity.class.getCanonicalName(), activity.intruders.get(pos).getAttackedSeq()).
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP)
                );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
