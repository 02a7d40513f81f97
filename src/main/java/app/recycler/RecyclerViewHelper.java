package app.recycler;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /** The holder of the list row that contains view, or null when view is not inside a RecyclerView. */
    public static RecyclerView.ViewHolder getViewHolder(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        return parent == null ? null : ((RecyclerView) parent).findContainingViewHolder(view);
    }
}
