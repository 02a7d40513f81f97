/*
 * Gives typed access to the include_viewer_toolbar layout, which has five tappable LinearLayout
 * groups, three icons and three labels, plus the toolbar row itself. The inflate overloads build
 * the tree and call bind, which looks up eleven children by id in a fixed order, casts each and
 * hands them to the constructor. The first child not found throws a NullPointerException naming
 * its resource, so no field of a built binding is null.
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

public final class ViewerToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * One of five LinearLayout groups fetched by id; bind casts each, so a view under these ids that
   * is not a LinearLayout throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout vtBtnFitVertical;

  @NonNull
  public final LinearLayout vtBtnInvert;

  @NonNull
  public final LinearLayout vtBtnRotate;

  @NonNull
  public final LinearLayout vtBtnSearch;

  @NonNull
  public final LinearLayout vtBtnShare;

  /**
   * Only fit-vertical, invert and search have icon and label fields; the rotate and share groups
   * are bound as groups alone.
   */
  @NonNull
  public final ImageView vtIvFitVertical;

  @NonNull
  public final ImageView vtIvInvert;

  @NonNull
  public final ImageView vtIvSearch;

  /**
   * Set from the root view itself rather than looked up, so it is always the same object as root.
   */
  @NonNull
  public final LinearLayout vtToolbar;

  @NonNull
  public final TextView vtTvFitVertical;

  @NonNull
  public final TextView vtTvInvert;

  @NonNull
  public final TextView vtTvSearch;

  public ViewerToolbarBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout vtBtnFitVertical, @NonNull LinearLayout vtBtnInvert,
      @NonNull LinearLayout vtBtnRotate, @NonNull LinearLayout vtBtnSearch,
      @NonNull LinearLayout vtBtnShare, @NonNull ImageView vtIvFitVertical,
      @NonNull ImageView vtIvInvert, @NonNull ImageView vtIvSearch,
      @NonNull LinearLayout vtToolbar, @NonNull TextView vtTvFitVertical,
      @NonNull TextView vtTvInvert, @NonNull TextView vtTvSearch) {
    this.root = root;
    this.vtBtnFitVertical = vtBtnFitVertical;
    this.vtBtnInvert = vtBtnInvert;
    this.vtBtnRotate = vtBtnRotate;
    this.vtBtnSearch = vtBtnSearch;
    this.vtBtnShare = vtBtnShare;
    this.vtIvFitVertical = vtIvFitVertical;
    this.vtIvInvert = vtIvInvert;
    this.vtIvSearch = vtIvSearch;
    this.vtToolbar = vtToolbar;
    this.vtTvFitVertical = vtTvFitVertical;
    this.vtTvInvert = vtTvInvert;
    this.vtTvSearch = vtTvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the toolbar root rather than the parent; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.include_viewer_toolbar, parent, false);
    if (attachToParent) {
      // Runs only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the error path after this block, leaving id on the id that was
    // not found.
    missingId: {
      id = R.id.vt_btn_fit_vertical;
      LinearLayout vtBtnFitVertical = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vtBtnFitVertical == null) {
        break missingId;
      }

      id = R.id.vt_btn_invert;
      LinearLayout vtBtnInvert = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vtBtnInvert == null) {
        break missingId;
      }

      id = R.id.vt_btn_rotate;
      LinearLayout vtBtnRotate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vtBtnRotate == null) {
        break missingId;
      }

      id = R.id.vt_btn_search;
      LinearLayout vtBtnSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vtBtnSearch == null) {
        break missingId;
      }

      id = R.id.vt_btn_share;
      LinearLayout vtBtnShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vtBtnShare == null) {
        break missingId;
      }

      id = R.id.vt_iv_fit_vertical;
      ImageView vtIvFitVertical = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vtIvFitVertical == null) {
        break missingId;
      }

      id = R.id.vt_iv_invert;
      ImageView vtIvInvert = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vtIvInvert == null) {
        break missingId;
      }

      id = R.id.vt_iv_search;
      ImageView vtIvSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vtIvSearch == null) {
        break missingId;
      }

      // This cast runs after eight lookups and before the last three, so a root that is not a
      // LinearLayout throws a ClassCastException here even if a later label is missing. id is not
      // changed here, so the error path never names vt_toolbar.
      LinearLayout vtToolbar = (LinearLayout) rootView;

      id = R.id.vt_tv_fit_vertical;
      TextView vtTvFitVertical = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vtTvFitVertical == null) {
        break missingId;
      }

      id = R.id.vt_tv_invert;
      TextView vtTvInvert = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vtTvInvert == null) {
        break missingId;
      }

      id = R.id.vt_tv_search;
      TextView vtTvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vtTvSearch == null) {
        break missingId;
      }

      return new ViewerToolbarBinding((LinearLayout) rootView, vtBtnFitVertical, vtBtnInvert,
          vtBtnRotate, vtBtnSearch, vtBtnShare, vtIvFitVertical, vtIvInvert, vtIvSearch, vtToolbar,
          vtTvFitVertical, vtTvInvert, vtTvSearch);
    }
    // With vt_btn_rotate and vt_tv_search both absent, lookup stops at vt_btn_rotate and only that
    // id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
