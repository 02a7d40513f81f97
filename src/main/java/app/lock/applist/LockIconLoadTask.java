/*
 * Runnable that shows an app icon, blurred, in a given view of the lock screen dialog through the
 * dialog's Glide request manager.
 */
package app.lock.applist;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

import app.blur.SoftwareBlur;

public final class LockIconLoadTask implements Runnable {
    public final LockScreenDialog popup;

    public final Drawable icon;

    public final AppCompatImageView iconView;

    @Override
    public final void run() {
        LockScreenDialog dialog = this.popup;
        Drawable drawable = this.icon;
        ImageView view = this.iconView;
        // Blurred with radius 20 before loading; a drawable that is not a bitmap is shown as is.
        Object model = drawable instanceof BitmapDrawable ? SoftwareBlur.blur(((BitmapDrawable) drawable).getBitmap(), 20, false) : drawable;
        // Glide loads the model into the view, and the view is made visible right away, before the
        // image may have arrived; the image view is given by the caller, not looked up in the
        // dialog.
        dialog.requestManager.load(model).into(view);
        view.setVisibility(View.VISIBLE);
    }

    public LockIconLoadTask(LockScreenDialog popup, Drawable icon, AppCompatImageView iconView) {
        this.popup = popup;
        this.icon = icon;
        this.iconView = iconView;
    }

}
