package app.lock.applist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the icon through the popup's Glide request manager with the transform below, then shows
 * the view.
 */
public final class PopupIconLoadTask implements Runnable {

    public final LockScreenDialog popup;

    public final Drawable icon;

    public final AppCompatImageView iconView;

    @Override
    public final void run() {
        LockScreenDialog dialog = this.popup;
        Drawable drawable = this.icon;
        ImageView view = this.iconView;
        dialog.requestManager.load(drawable).apply(new RequestOptions().transform(new j.a.a.a.b(20))).into(view);
        // The view is made visible right after the load is queued, not when the image arrives.
        view.setVisibility(View.VISIBLE);
    }

    public PopupIconLoadTask(LockScreenDialog popup, Drawable icon, AppCompatImageView iconView) {
        this.popup = popup;
        this.icon = icon;
        this.iconView = iconView;
    }

}
