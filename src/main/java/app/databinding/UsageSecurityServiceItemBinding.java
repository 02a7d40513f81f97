/*
 * Gives typed access to the item_usage_security_service row, an icon and a name label under a
 * LinearLayout root. Both inflate overloads end in bind, which finds the two children by id and
 * throws a NullPointerException naming the first one missing, so a built binding has no null
 * field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;

public final class UsageSecurityServiceItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView iussIvIcon;

  @NonNull
  public final TextView iussTvAppName;

  public UsageSecurityServiceItemBinding(@NonNull LinearLayout root,
      @NonNull ImageView iussIvIcon, @NonNull TextView iussTvAppName) {
    this.root = root;
    this.iussIvIcon = iussIvIcon;
    this.iussTvAppName = iussTvAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UsageSecurityServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageSecurityServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the new root comes back to bind; the attachToParent path needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_usage_security_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageSecurityServiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iuss_iv_icon;
      ImageView iussIvIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iussIvIcon == null) {
        break missingId;
      }

      id = R.id.iuss_tv_app_name;
      // Tried only after iuss_iv_icon was found, so a failure here names iuss_tv_app_name.
      TextView iussTvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iussTvAppName == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a LinearLayout throws a
      // ClassCastException after both lookups succeed.
      return new UsageSecurityServiceItemBinding((LinearLayout) rootView, iussIvIcon, iussTvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
