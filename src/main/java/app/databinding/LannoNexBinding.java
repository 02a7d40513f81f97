/*
 * Inflates or wraps the fragment_unused_apps layout and exposes its LinearLayout root and twelve
 * children as typed final fields. inflate builds the tree and delegates to bind. bind resolves
 * each child by id in a fixed order, stops at the first one that is absent, and throws an
 * exception naming it. One child, fua_empty_content, is not kept as a view; it is wrapped in its
 * own IncludeScanEmptyCleanBinding, so its inner views are reached through that nested object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.syvinor.applock.R;

public final class LannoNexBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton fuaBtnBulkClean;

  @NonNull
  public final TextView fuaBtnGrantPermission;

  /**
   * Holds the nested binding built from the fua_empty_content view, not the view itself.
   */
  @NonNull
  public final IncludeScanEmptyCleanBinding fuaEmptyContent;

  @NonNull
  public final LinearLayout fuaLlBottomBar;

  @NonNull
  public final LinearLayout fuaLlContent;

  @NonNull
  public final LinearLayout fuaLlEmpty;

  @NonNull
  public final LinearLayout fuaLlHeader;

  @NonNull
  public final LinearLayout fuaLlPermission;

  @NonNull
  public final RecyclerView fuaRecyclerView;

  @NonNull
  public final ShimmerFrameLayout fuaShimmer;

  @NonNull
  public final TextView fuaTvAppCount;

  @NonNull
  public final TextView fuaTvStorage;

  /**
   * Stores its arguments without checking them; bind does the lookups and null checks before
   * calling it.
   */
  public LannoNexBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton fuaBtnBulkClean, @NonNull TextView fuaBtnGrantPermission,
      @NonNull IncludeScanEmptyCleanBinding fuaEmptyContent,
      @NonNull LinearLayout fuaLlBottomBar, @NonNull LinearLayout fuaLlContent,
      @NonNull LinearLayout fuaLlEmpty, @NonNull LinearLayout fuaLlHeader,
      @NonNull LinearLayout fuaLlPermission, @NonNull RecyclerView fuaRecyclerView,
      @NonNull ShimmerFrameLayout fuaShimmer, @NonNull TextView fuaTvAppCount,
      @NonNull TextView fuaTvStorage) {
    this.rootView = rootView;
    this.fuaBtnBulkClean = fuaBtnBulkClean;
    this.fuaBtnGrantPermission = fuaBtnGrantPermission;
    this.fuaEmptyContent = fuaEmptyContent;
    this.fuaLlBottomBar = fuaLlBottomBar;
    this.fuaLlContent = fuaLlContent;
    this.fuaLlEmpty = fuaLlEmpty;
    this.fuaLlHeader = fuaLlHeader;
    this.fuaLlPermission = fuaLlPermission;
    this.fuaRecyclerView = fuaRecyclerView;
    this.fuaShimmer = fuaShimmer;
    this.fuaTvAppCount = fuaTvAppCount;
    this.fuaTvStorage = fuaTvStorage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LannoNexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LannoNexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so that the inflater returns the layout root and not parent, which is
    // what bind and getRoot expect.
    View root = inflater.inflate(R.layout.fragment_unused_apps, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LannoNexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks out with id still set to that lookup, skipping the
    // constructor and landing on the throw below.
    missingId: {
      id = R.id.fua_btn_bulk_clean;
      AppCompatButton fuaBtnBulkClean = ViewBindings.findChildViewById(rootView, id);
      if (fuaBtnBulkClean == null) {
        break missingId;
      }

      id = R.id.fua_btn_grant_permission;
      TextView fuaBtnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (fuaBtnGrantPermission == null) {
        break missingId;
      }

      id = R.id.fua_empty_content;
      // Looked up as a plain View because it goes to IncludeScanEmptyCleanBinding.bind instead of
      // being stored; only its presence is checked here.
      View fuaEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (fuaEmptyContent == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so it runs even when a later required
      // view turns out to be missing.
      IncludeScanEmptyCleanBinding binding_fuaEmptyContent = IncludeScanEmptyCleanBinding.bind(fuaEmptyContent);

      id = R.id.fua_ll_bottom_bar;
      LinearLayout fuaLlBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (fuaLlBottomBar == null) {
        break missingId;
      }

      id = R.id.fua_ll_content;
      LinearLayout fuaLlContent = ViewBindings.findChildViewById(rootView, id);
      if (fuaLlContent == null) {
        break missingId;
      }

      id = R.id.fua_ll_empty;
      LinearLayout fuaLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fuaLlEmpty == null) {
        break missingId;
      }

      id = R.id.fua_ll_header;
      LinearLayout fuaLlHeader = ViewBindings.findChildViewById(rootView, id);
      if (fuaLlHeader == null) {
        break missingId;
      }

      id = R.id.fua_ll_permission;
      LinearLayout fuaLlPermission = ViewBindings.findChildViewById(rootView, id);
      if (fuaLlPermission == null) {
        break missingId;
      }

      id = R.id.fua_recycler_view;
      RecyclerView fuaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fuaRecyclerView == null) {
        break missingId;
      }

      id = R.id.fua_shimmer;
      ShimmerFrameLayout fuaShimmer = ViewBindings.findChildViewById(rootView, id);
      if (fuaShimmer == null) {
        break missingId;
      }

      id = R.id.fua_tv_app_count;
      TextView fuaTvAppCount = ViewBindings.findChildViewById(rootView, id);
      if (fuaTvAppCount == null) {
        break missingId;
      }

      id = R.id.fua_tv_storage;
      TextView fuaTvStorage = ViewBindings.findChildViewById(rootView, id);
      if (fuaTvStorage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of another type passes
      // every lookup and then fails here with a ClassCastException.
      return new LannoNexBinding((LinearLayout) rootView, fuaBtnBulkClean, fuaBtnGrantPermission,
          binding_fuaEmptyContent, fuaLlBottomBar, fuaLlContent, fuaLlEmpty, fuaLlHeader,
          fuaLlPermission, fuaRecyclerView, fuaShimmer, fuaTvAppCount, fuaTvStorage);
    }
    // Reports the first missing view in lookup order; if fua_ll_empty and fua_shimmer are both
    // absent, fua_ll_empty is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
