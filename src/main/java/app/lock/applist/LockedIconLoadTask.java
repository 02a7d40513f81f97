/*
 * Runnable that loads an icon unblurred into the dialog's locked-app icon view through the
 * dialog's Glide request manager, then makes that view visible; unlike the blur tasks, it finds
 * the view by id itself.
 */
package app.lock.applist;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.R;

public final class LockedIconLoadTask implements Runnable {
    public final LockScreenDialog popup;

    public final Drawable icon;

    @Override
    public final void run() {
        LockScreenDialog dialog = this.popup;
        Drawable drawable = this.icon;
        dialog.requestManager.load(drawable).into((AppCompatImageView) dialog.findViewById(R.id.iv_lockedAppIcon));
        dialog.findViewById(R.id.iv_lockedAppIcon).setVisibility(View.VISIBLE);
    }

    public LockedIconLoadTask(LockScreenDialog popup, Drawable icon) {
        this.popup = popup;
        this.icon = icon;
    }

}
