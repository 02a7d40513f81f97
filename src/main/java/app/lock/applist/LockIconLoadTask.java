package app.lock.applist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the icon through Glide with the transform below into the given view, then makes the view
 * visible.
 */
public final class LockIconLoadTask implements Runnable {
    public final LockScreenDialog popup;

    public final Drawable icon;

    public final AppCompatImageView iconView;

    @Override
    public final void run() {
        LockScreenDialog dialog = this.popup;
        Drawable drawable = this.icon;
        ImageView view = this.iconView;
        dialog.requestManager.load(drawable).apply(new RequestOptions().transform(new j.a.a.a.b(20))).into(view);
        view.setVisibility(View.VISIBLE);
    }

    public LockIconLoadTask(LockScreenDialog popup, Drawable icon, AppCompatImageView iconView) {
        this.popup = popup;
        this.icon = icon;
        this.iconView = iconView;
    }

}
