/*
 * Binds the include_split_part layout: a LinearLayout root holding one AutoSetText label and two
 * TextViews. bind finds the three children by ID in order, stops at the first absent one and
 * throws NullPointerException with its resource name. The inflate overloads produce the root and
 * hand it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class IncludeSplitPartBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AutoSetText tvPartLabel;

  @NonNull
  public final TextView tvPartName;

  @NonNull
  public final TextView tvPartRange;

  public IncludeSplitPartBinding(@NonNull LinearLayout root, @NonNull AutoSetText tvPartLabel,
      @NonNull TextView tvPartName, @NonNull TextView tvPartRange) {
    this.root = root;
    this.tvPartLabel = tvPartLabel;
    this.tvPartName = tvPartName;
    this.tvPartRange = tvPartRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeSplitPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout attributes during inflation. It must be non-null when
   * attachToParent is true, since addView is called on it afterwards.
   */
  @NonNull
  public static IncludeSplitPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_split_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSplitPartBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out here with id still set to that view's ID, for example
    // R.id.tv_part_range if only that view is absent. The code below turns that ID into the error
    // message.
    missingId: {
      id = R.id.tv_part_label;
      AutoSetText tvPartLabel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPartLabel == null) {
        break missingId;
      }

      id = R.id.tv_part_name;
      TextView tvPartName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPartName == null) {
        break missingId;
      }

      id = R.id.tv_part_range;
      TextView tvPartRange = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPartRange == null) {
        break missingId;
      }

      // Reached only when all three views were found. A root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new IncludeSplitPartBinding((LinearLayout) rootView, tvPartLabel, tvPartName,
          tvPartRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
