/*
 * Holds typed references to the views of the activity_pdf_picker layout. The inflate overloads
 * build that layout and pass its root to bind. Bind resolves eleven child views by ID in a fixed
 * order and hands them, with the root, to the constructor. A missing view ends the lookup with a
 * NullPointerException naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class PdfPickerBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Layout root; bind casts the passed view to LinearLayout, so the layout's top element must be
   * one.
   */
  public final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final AutoSetText btnConfirm;

  public final LinearLayout llBack;

  public final LinearLayout llConfirmBar;

  public final ProgressBar pbLoading;

  public final RecyclerView rvFiles;

  /**
   * Typed as the androidx.appcompat SearchView, so the layout element under search_view must be
   * that class or a subclass for the lookup result to be assignable.
   */
  public final SearchView searchView;

  public final AutoSetText tvCount;

  public final AutoSetText tvEmpty;

  public final AutoSetText tvHint;

  public final AutoSetText tvTitle;

  /**
   * Only stores the references; bind is the path that checks each one is present first.
   */
  public PdfPickerBinding(LinearLayout rootView, AppBarLayout appBar,
      AutoSetText btnConfirm, LinearLayout llBack,
      LinearLayout llConfirmBar, ProgressBar pbLoading,
      RecyclerView rvFiles, SearchView searchView, AutoSetText tvCount,
      AutoSetText tvEmpty, AutoSetText tvHint, AutoSetText tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnConfirm = btnConfirm;
    this.llBack = llBack;
    this.llConfirmBar = llConfirmBar;
    this.pbLoading = pbLoading;
    this.rvFiles = rvFiles;
    this.searchView = searchView;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PdfPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PdfPickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, and parent only supplies layout params; addView
    // below attaches when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_pdf_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PdfPickerBinding bind(View rootView) {
    // Always holds the ID looked up last, which is the missing one when the block is left by
    // break.
    int id;
    // Any failed lookup breaks to the error code after this block, while success returns from
    // inside it.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AutoSetText btnConfirm = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_confirm_bar;
      LinearLayout llConfirmBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llConfirmBar == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AutoSetText tvCount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      AutoSetText tvEmpty = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AutoSetText tvHint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSetText tvTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all eleven lookups have found their views; the arguments follow the
      // constructor's parameter order.
      return new PdfPickerBinding((LinearLayout) rootView, appBar, btnConfirm, llBack, llConfirmBar,
          pbLoading, rvFiles, searchView, tvCount, tvEmpty, tvHint, tvTitle);
    }
    // Converts the ID to its resource name for the message; only the first missing view in lookup
    // order is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
