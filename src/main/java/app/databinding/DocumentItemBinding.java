/*
 * Gives typed access to the views of the item_document row layout. Both inflate overloads build
 * the view tree and hand its root to bind. bind finds seven required children by id, casts each to
 * its field type and passes them to the constructor, so a built binding holds no null field. A
 * missing child throws a NullPointerException naming that id's resource instead of returning a
 * partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syvinor.applock.R;

public final class DocumentItemBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to ConstraintLayout; a root of another type fails
   * there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final MaterialCardView cvTypeBadge;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final TextView tvBadgeLabel;

  @NonNull
  public final TextView tvFileMeta;

  @NonNull
  public final TextView tvFileName;

  public DocumentItemBinding(@NonNull ConstraintLayout root, @NonNull ImageButton btnMore,
      @NonNull CheckBox cbSelect, @NonNull MaterialCardView cvTypeBadge,
      @NonNull ImageView ivFavorite, @NonNull TextView tvBadgeLabel, @NonNull TextView tvFileMeta,
      @NonNull TextView tvFileName) {
    this.root = root;
    this.btnMore = btnMore;
    this.cbSelect = cbSelect;
    this.cvTypeBadge = cvTypeBadge;
    this.ivFavorite = ivFavorite;
    this.tvBadgeLabel = tvBadgeLabel;
    this.tvFileMeta = tvFileMeta;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater returns the parent rather
    // than the new row. A given parent still supplies layout params here.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to one error path, and id then still holds the
    // id that was just tried and found missing.
    missingId: {
      id = R.id.btn_more;
      ImageButton btnMore = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.cv_type_badge;
      MaterialCardView cvTypeBadge = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvTypeBadge == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.tv_badge_label;
      TextView tvBadgeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeLabel == null) {
        break missingId;
      }

      id = R.id.tv_file_meta;
      TextView tvFileMeta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileMeta == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      return new DocumentItemBinding((ConstraintLayout) rootView, btnMore, cbSelect, cvTypeBadge,
          ivFavorite, tvBadgeLabel, tvFileMeta, tvFileName);
    }
    // Lookups run in field order and stop at the first miss, so with cb_select and iv_favorite
    // both absent only cb_select is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
