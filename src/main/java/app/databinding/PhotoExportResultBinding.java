/*
 * Binds the eight id-bearing views of the activity_photo_export_result layout, under a
 * LinearLayout root, to final fields. Inflation goes through bind, which searches the root's
 * descendants for each id in turn. It throws naming the first id that is missing, and otherwise
 * builds the holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class PhotoExportResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutoSetText btnSelectAll;

  @NonNull
  public final AutoSetText btnShrink;

  @NonNull
  public final AutoSetText btnVault;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llQuietActions;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final AutoSetText tvTitle;

  @NonNull
  public final AutoSetText tvWhere;

  /**
   * Assigns references unchecked; bind is what guarantees they are non-null.
   */
  public PhotoExportResultBinding(@NonNull LinearLayout rootView,
      @NonNull AutoSetText btnSelectAll, @NonNull AutoSetText btnShrink,
      @NonNull AutoSetText btnVault, @NonNull LinearLayout llBack,
      @NonNull LinearLayout llQuietActions, @NonNull RecyclerView rvPhotos,
      @NonNull AutoSetText tvTitle, @NonNull AutoSetText tvWhere) {
    this.rootView = rootView;
    this.btnSelectAll = btnSelectAll;
    this.btnShrink = btnShrink;
    this.btnVault = btnVault;
    this.llBack = llBack;
    this.llQuietActions = llQuietActions;
    this.rvPhotos = rvPhotos;
    this.tvTitle = tvTitle;
    this.tvWhere = tvWhere;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoExportResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches by hand after inflating with attach set to false, so the inflater returns the layout
   * root for bind; a true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static PhotoExportResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_export_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoExportResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each miss breaks here to the throw with id still naming that view; with btn_shrink and
    // tv_where both absent, btn_shrink is reported.
    missingId: {
      id = R.id.btn_select_all;
      AutoSetText btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btn_shrink;
      AutoSetText btnShrink = ViewBindings.findChildViewById(rootView, id);
      if (btnShrink == null) {
        break missingId;
      }

      id = R.id.btn_vault;
      AutoSetText btnVault = ViewBindings.findChildViewById(rootView, id);
      if (btnVault == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_quiet_actions;
      LinearLayout llQuietActions = ViewBindings.findChildViewById(rootView, id);
      if (llQuietActions == null) {
        break missingId;
      }

      id = R.id.rv_photos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSetText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_where;
      AutoSetText tvWhere = ViewBindings.findChildViewById(rootView, id);
      if (tvWhere == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeed; a root that is not a LinearLayout fails this
      // cast.
      return new PhotoExportResultBinding((LinearLayout) rootView, btnSelectAll, btnShrink,
          btnVault, llBack, llQuietActions, rvPhotos, tvTitle, tvWhere);
    }
    // Converts the id to its package:type/entry name, so the message ends in, for example,
    // id/rv_photos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
