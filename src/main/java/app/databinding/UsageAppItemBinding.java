/*
 * Gives typed access to the item_app_usage row, an icon, a progress bar and two text views under a
 * LinearLayout root. The inflate overloads create the tree and call bind, which looks up the four
 * children by id and casts each to its field type. bind throws a NullPointerException naming the
 * first child that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;

public final class UsageAppItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView iauIvIcon;

  /**
   * Bound as a ProgressBar, so the view under iau_progress must be a ProgressBar or a subclass, or
   * bind throws a ClassCastException.
   */
  @NonNull
  public final ProgressBar iauProgress;

  @NonNull
  public final TextView iauTvAppName;

  @NonNull
  public final TextView iauTvDuration;

  public UsageAppItemBinding(@NonNull LinearLayout root, @NonNull ImageView iauIvIcon,
      @NonNull ProgressBar iauProgress, @NonNull TextView iauTvAppName,
      @NonNull TextView iauTvDuration) {
    this.root = root;
    this.iauIvIcon = iauIvIcon;
    this.iauProgress = iauProgress;
    this.iauTvAppName = iauTvAppName;
    this.iauTvDuration = iauTvDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UsageAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the row root, not the parent, is returned to bind; a given
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.item_app_usage, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageAppItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iau_iv_icon;
      ImageView iauIvIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iauIvIcon == null) {
        break missingId;
      }

      id = R.id.iau_progress;
      ProgressBar iauProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (iauProgress == null) {
        break missingId;
      }

      id = R.id.iau_tv_app_name;
      TextView iauTvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iauTvAppName == null) {
        break missingId;
      }

      id = R.id.iau_tv_duration;
      TextView iauTvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iauTvDuration == null) {
        break missingId;
      }

      return new UsageAppItemBinding((LinearLayout) rootView, iauIvIcon, iauProgress, iauTvAppName,
          iauTvDuration);
    }
    // Only reached after a break, with id on the failed lookup; for example, if iau_progress is
    // absent, iau_tv_app_name is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
