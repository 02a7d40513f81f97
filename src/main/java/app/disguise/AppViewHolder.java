/*
 * Holds one list row's checkbox, icon and title views; the constructor leaves all three null, so
 * callers must assign them before use.
 */
package app.disguise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public AppCompatCheckBox checkBox;
    public ImageView icon;
    public TextView title;

    public AppViewHolder(View view) {
        super(view);
    }
}
