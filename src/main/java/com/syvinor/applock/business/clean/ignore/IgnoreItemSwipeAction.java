/*
 * Swipe result action for the ignore list. When performed, it deletes every WhiteListRealm row
 * matching the activity's scan type and the swiped app's package. It then removes that app from
 * the activity's items and tells the adapter which position went.
 */
package com.syvinor.applock.business.clean.ignore;

import com.syvinor.applock.business.clean.model.WhiteListRealm;

import io.realm.Realm;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

public final class IgnoreItemSwipeAction extends SwipeResultActionRemoveItem {
    public final IgnoreListActivity.IgnoreItemAdapter owner;
    public IgnoreListActivity.IgnoreItemAdapter adapter;
    public final int position;


    // Drops the adapter reference once the swipe result is finished.
    @Override
    public final void onCleanUp() {
        this.adapter = null;
    }

    // Removes the swiped entry from the ignore list and from the database.
    @Override
    public final void onPerformAction() {
        int position = this.position;
        IgnoreListActivity.IgnoreItemAdapter owner = this.owner;
        IgnoreListActivity activity = owner.outer;

        try (Realm realm = Realm.getDefaultInstance()) {
            // An open transaction on this instance is cancelled first, discarding its changes,
            // because Realm refuses to begin a transaction while another is running.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            realm.where(WhiteListRealm.class)
                    .equalTo("junkGroupNo", activity.scanType)
                    .equalTo("packageName", activity.items.get(position).getAppPackge())
                    .findAll()
                    .deleteAllFromRealm();
            realm.commitTransaction();
        }

        // The row is removed from items only after the commit, and the delete query read the
        // package at the same position, so both steps refer to one item.
        this.owner.outer.items.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public IgnoreItemSwipeAction(IgnoreListActivity.IgnoreItemAdapter owner, IgnoreListActivity.IgnoreItemAdapter adapter, int position){
        super();
        this.owner = owner;
        this.adapter = adapter;
        this.position = position;
    }
}
