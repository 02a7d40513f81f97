/*
 * Gives typed access to the item_unused_app row, an icon, three text views and a delete control
 * under a ConstraintLayout root. Both inflate overloads end in bind, which finds the five children
 * by id in a fixed order, casts each and passes them to the constructor. A child that is not found
 * throws a NullPointerException naming its resource, so a built binding never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;

public final class UnusedAppItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Held as a TextView; bind casts the iua_btn_delete view to TextView, so a subclass such as
   * Button also fits.
   */
  @NonNull
  public final TextView iuaBtnDelete;

  @NonNull
  public final ImageView iuaIvIcon;

  @NonNull
  public final TextView iuaTvAppName;

  @NonNull
  public final TextView iuaTvLastUsed;

  @NonNull
  public final TextView iuaTvSize;

  public UnusedAppItemBinding(@NonNull ConstraintLayout root, @NonNull TextView iuaBtnDelete,
      @NonNull ImageView iuaIvIcon, @NonNull TextView iuaTvAppName,
      @NonNull TextView iuaTvLastUsed, @NonNull TextView iuaTvSize) {
    this.root = root;
    this.iuaBtnDelete = iuaBtnDelete;
    this.iuaIvIcon = iuaIvIcon;
    this.iuaTvAppName = iuaTvAppName;
    this.iuaTvLastUsed = iuaTvLastUsed;
    this.iuaTvSize = iuaTvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UnusedAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnusedAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns this row's own root. When attachToParent is
    // true, the row is then added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_unused_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnusedAppItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id left on the id that came back null.
    missingId: {
      id = R.id.iua_btn_delete;
      TextView iuaBtnDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iuaBtnDelete == null) {
        break missingId;
      }

      id = R.id.iua_iv_icon;
      ImageView iuaIvIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iuaIvIcon == null) {
        break missingId;
      }

      id = R.id.iua_tv_app_name;
      TextView iuaTvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iuaTvAppName == null) {
        break missingId;
      }

      id = R.id.iua_tv_last_used;
      TextView iuaTvLastUsed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iuaTvLastUsed == null) {
        break missingId;
      }

      id = R.id.iua_tv_size;
      TextView iuaTvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (iuaTvSize == null) {
        break missingId;
      }

      return new UnusedAppItemBinding((ConstraintLayout) rootView, iuaBtnDelete, iuaIvIcon,
          iuaTvAppName, iuaTvLastUsed, iuaTvSize);
    }
    // Lookups run in field order, so if iua_iv_icon and iua_tv_size are both missing the message
    // names iua_iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
