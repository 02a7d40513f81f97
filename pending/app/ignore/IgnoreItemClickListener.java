/*
 * Handles a tap on a row of the white-list editing screen by flipping one flag on that row's app
 * and redrawing only that row. The activity's mode picks the flag: the boost flag when mode equals
 * the CACHE trim level's number, the cooler flag in every other mode.
 */
package app.ignore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.syvinor.applock.business.clean.ignore.IgnoreActivity;

import app.memory.level.TrimLevel;

public final class IgnoreItemClickListener implements View.OnClickListener {
    public final IgnoreActivity activity;

    public IgnoreItemClickListener(IgnoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(v);
        if (holder != null) {
            int position = holder.getAdapterPosition();
            // -1 is RecyclerView's no-position value, returned when the holder is not bound to a
            // row, such as during a removal; indexing apps with it would throw.
            if (position != -1) {
                if (activity.mode == TrimLevel.CACHE.getNo()) {
                    this.activity.apps.get(position).setBoostWhiteList(!this.activity.apps.get(position).isBoostWhiteList());
                } else {
                    this.activity.apps.get(position).setCoolerWhiteList(!this.activity.apps.get(position).isCoolerWhiteList());
                }
                // Rebinding just this position makes the row show the new flag without redrawing
                // the whole list.
                activity.recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }
}
