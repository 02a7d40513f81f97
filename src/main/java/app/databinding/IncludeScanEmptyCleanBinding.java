/*
 * Binds the four child views of the include_scan_empty_clean layout (an icon and three text views
 * under a LinearLayout root) into final fields. The inflate methods build the tree and pass its
 * root to bind. bind looks up each child by ID and constructs the binding only if all four are
 * found; otherwise it throws, naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvinor.applock.R;

public final class IncludeScanEmptyCleanBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView isecIvCheck;

  @NonNull
  public final TextView isecTvBadge;

  @NonNull
  public final TextView isecTvSubtitle;

  @NonNull
  public final TextView isecTvTitle;

  public IncludeScanEmptyCleanBinding(@NonNull LinearLayout root, @NonNull ImageView isecIvCheck,
      @NonNull TextView isecTvBadge, @NonNull TextView isecTvSubtitle,
      @NonNull TextView isecTvTitle) {
    this.root = root;
    this.isecIvCheck = isecIvCheck;
    this.isecTvBadge = isecTvBadge;
    this.isecTvSubtitle = isecTvSubtitle;
    this.isecTvTitle = isecTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeScanEmptyCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent so its layout attributes resolve, but it is attached only
   * through addView. This means bind always gets the layout's own root, and parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static IncludeScanEmptyCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_scan_empty_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScanEmptyCleanBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so a break leaves it naming the missing view for the message built
    // below.
    int id;
    missingId: {
      id = R.id.isec_iv_check;
      ImageView isecIvCheck = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (isecIvCheck == null) {
        break missingId;
      }

      id = R.id.isec_tv_badge;
      TextView isecTvBadge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (isecTvBadge == null) {
        break missingId;
      }

      id = R.id.isec_tv_subtitle;
      TextView isecTvSubtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (isecTvSubtitle == null) {
        break missingId;
      }

      id = R.id.isec_tv_title;
      TextView isecTvTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (isecTvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root class throws
      // ClassCastException here.
      return new IncludeScanEmptyCleanBinding((LinearLayout) rootView, isecIvCheck, isecTvBadge,
          isecTvSubtitle, isecTvTitle);
    }
    // Converts the ID to its resource name so the exception names the view, for example one ending
    // in id/isec_tv_badge when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
