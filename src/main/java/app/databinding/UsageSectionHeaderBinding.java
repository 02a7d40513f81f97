/*
 * Wraps the item_usage_section_header layout, whose root is itself the title TextView. bind looks
 * up no children and casts the root once for each field, so root and iushTvTitle always refer to
 * the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvinor.applock.R;

public final class UsageSectionHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  @NonNull
  public final TextView iushTvTitle;

  public UsageSectionHeaderBinding(@NonNull TextView root, @NonNull TextView iushTvTitle) {
    this.root = root;
    this.iushTvTitle = iushTvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static UsageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_usage_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageSectionHeaderBinding bind(@NonNull View rootView) {
    // The null check is explicit because no id lookup runs that would fail first on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    TextView iushTvTitle = (TextView) rootView;

    return new UsageSectionHeaderBinding((TextView) rootView, iushTvTitle);
  }
}
