/*
 * View holder for one ignore list row. The adapter sets its container, icon and name views after
 * inflating, and the container is reported as the view that slides during a swipe.
 */
package com.syvinor.applock.business.clean.ignore;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.appbase.view.AutoSetText;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

public final class IgnoreItemViewHolder extends AbstractSwipeableItemViewHolder {
    public RelativeLayout container;
    public AppCompatImageView icon;
    public AutoSetText nameView;

    @Override
    public View getSwipeableContainerView() {
        return container;
    }

    public IgnoreItemViewHolder(View itemView) {
        super(itemView);
    }
}
