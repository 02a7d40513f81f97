/*
 * Deferred task that loads the captured item's app icon into the captured holder's logo view
 * through the list activity's request manager.
 */
package app.intruder.listener;

import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class IconLoadRunnable implements Runnable {
    public final IntruderListActivity.IntruderAdapter adapter;
    public final AttackedItem item;
    public final IntruderListActivity.PhotoViewHolder holder;

    @Override
    public final void run() {
        adapter.activity.requestManager.load(item.getIcon()).into(holder.appLogo);
    }
}
