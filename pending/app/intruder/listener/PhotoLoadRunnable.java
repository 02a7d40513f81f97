/*
 * Deferred task that loads the captured item's intruder photo into the captured holder's photo
 * view through the list activity's request manager.
 */
package app.intruder.listener;

import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class PhotoLoadRunnable implements Runnable {
    public final IntruderListActivity.IntruderAdapter adapter;
    public final AttackedItem item;
    public final IntruderListActivity.PhotoViewHolder holder;

    @Override
    public final void run() {
        adapter.activity.requestManager.load(item.getIntruderPhoto()).into(holder.intruderPhoto);
    }
}
