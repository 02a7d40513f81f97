/*
 * Holds typed references to the views of the activity_pdf_page_editor layout, so callers can reach
 * them without doing their own lookups. The inflate overloads build the view tree from that layout
 * and pass its root to bind. Bind finds each required child by resource ID, wraps the two included
 * sections in their own IncludeSplitPartBinding objects, and hands everything to the constructor.
 * A binding is produced only when every listed view is present; the first missing one stops the
 * lookup and raises a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

/**
 * Implements ViewBinding so that getRoot exposes the top view of the inflated tree; every field is
 * final and is set once by the constructor.
 */
public final class PdfPageEditorBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Top-level view of the layout; bind casts the passed root to FrameLayout, so a layout whose
   * root is another type fails with ClassCastException before any binding is built.
   */
  public final FrameLayout rootView;

  public final AppBarLayout appBar;

  public final AutoSetText btnClearSelection;

  public final AutoSetText btnCut;

  public final AutoSetText btnGuideDismiss;

  public final AutoSetText btnPreviewAction;

  public final ImageView btnPreviewClose;

  public final FrameLayout flPreview;

  public final ImageView ivBack;

  public final ImageView ivKeepRest;

  public final LinearLayout llBack;

  public final LinearLayout llContent;

  public final LinearLayout llGuide;

  public final LinearLayout llKeepRest;

  public final LinearLayout llPreviewBar;

  public final LinearLayout llSelection;

  /**
   * Nested binding for the first included section, built from the view found under the part_first
   * ID rather than held as a plain view reference.
   */
  public final IncludeSplitPartBinding partFirst;

  /**
   * Same kind of nested binding for the second included section, looked up under part_second.
   */
  public final IncludeSplitPartBinding partSecond;

  public final ProgressBar progress;

  public final RecyclerView rvPages;

  public final RecyclerView rvPreview;

  public final TextView tvFileName;

  public final AutoSetText tvGuide;

  public final AutoSetText tvHint;

  public final AutoSetText tvKeepRest;

  public final AutoSetText tvPreviewPosition;

  public final AutoSetText tvSelectedCount;

  public final AutoSetText tvTitle;

  /**
   * Only stores the references and does no lookup or null checks, so a caller other than bind must
   * pass views that are already resolved.
   */
  public PdfPageEditorBinding(FrameLayout rootView, AppBarLayout appBar,
      AutoSetText btnClearSelection, AutoSetText btnCut,
      AutoSetText btnGuideDismiss, AutoSetText btnPreviewAction,
      ImageView btnPreviewClose, FrameLayout flPreview, ImageView ivBack,
      ImageView ivKeepRest, LinearLayout llBack, LinearLayout llContent,
      LinearLayout llGuide, LinearLayout llKeepRest,
      LinearLayout llPreviewBar, LinearLayout llSelection,
      IncludeSplitPartBinding partFirst, IncludeSplitPartBinding partSecond,
      ProgressBar progress, RecyclerView rvPages, RecyclerView rvPreview,
      TextView tvFileName, AutoSetText tvGuide, AutoSetText tvHint,
      AutoSetText tvKeepRest, AutoSetText tvPreviewPosition,
      AutoSetText tvSelectedCount, AutoSetText tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnClearSelection = btnClearSelection;
    this.btnCut = btnCut;
    this.btnGuideDismiss = btnGuideDismiss;
    this.btnPreviewAction = btnPreviewAction;
    this.btnPreviewClose = btnPreviewClose;
    this.flPreview = flPreview;
    this.ivBack = ivBack;
    this.ivKeepRest = ivKeepRest;
    this.llBack = llBack;
    this.llContent = llContent;
    this.llGuide = llGuide;
    this.llKeepRest = llKeepRest;
    this.llPreviewBar = llPreviewBar;
    this.llSelection = llSelection;
    this.partFirst = partFirst;
    this.partSecond = partSecond;
    this.progress = progress;
    this.rvPages = rvPages;
    this.rvPreview = rvPreview;
    this.tvFileName = tvFileName;
    this.tvGuide = tvGuide;
    this.tvHint = tvHint;
    this.tvKeepRest = tvKeepRest;
    this.tvPreviewPosition = tvPreviewPosition;
    this.tvSelectedCount = tvSelectedCount;
    this.tvTitle = tvTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached.
   */
  public static PdfPageEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PdfPageEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params; attaching
    // is done separately below, so the same bind path runs in either case.
    View root = inflater.inflate(R.layout.activity_pdf_page_editor, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PdfPageEditorBinding bind(View rootView) {
    // Reassigned before every lookup, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    // Labeled block: a missing view breaks out to the error code after the block, while the
    // success path returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.app_bar;
      // Lookups run in a fixed order and stop at the first null; if both btn_cut and tv_title are
      // absent, only btn_cut is reported.
      AppBarLayout appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_clear_selection;
      AutoSetText btnClearSelection = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnClearSelection == null) {
        break missingId;
      }

      id = R.id.btn_cut;
      AutoSetText btnCut = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnCut == null) {
        break missingId;
      }

      id = R.id.btn_guide_dismiss;
      AutoSetText btnGuideDismiss = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnGuideDismiss == null) {
        break missingId;
      }

      id = R.id.btn_preview_action;
      AutoSetText btnPreviewAction = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewAction == null) {
        break missingId;
      }

      id = R.id.btn_preview_close;
      ImageView btnPreviewClose = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewClose == null) {
        break missingId;
      }

      id = R.id.fl_preview;
      FrameLayout flPreview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_keep_rest;
      ImageView ivKeepRest = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivKeepRest == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_guide;
      LinearLayout llGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.ll_keep_rest;
      LinearLayout llKeepRest = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llKeepRest == null) {
        break missingId;
      }

      id = R.id.ll_preview_bar;
      LinearLayout llPreviewBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llPreviewBar == null) {
        break missingId;
      }

      id = R.id.ll_selection;
      LinearLayout llSelection = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llSelection == null) {
        break missingId;
      }

      id = R.id.part_first;
      View partFirst = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (partFirst == null) {
        break missingId;
      }
      // The outer view of the include is handed to the nested binding, which resolves that
      // section's own children.
      IncludeSplitPartBinding binding_partFirst = IncludeSplitPartBinding.bind(partFirst);

      id = R.id.part_second;
      View partSecond = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (partSecond == null) {
        break missingId;
      }
      IncludeSplitPartBinding binding_partSecond = IncludeSplitPartBinding.bind(partSecond);

      id = R.id.progress;
      ProgressBar progress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_pages;
      RecyclerView rvPages = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvPages == null) {
        break missingId;
      }

      id = R.id.rv_preview;
      RecyclerView rvPreview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      AutoSetText tvGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AutoSetText tvHint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_keep_rest;
      AutoSetText tvKeepRest = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvKeepRest == null) {
        break missingId;
      }

      id = R.id.tv_preview_position;
      AutoSetText tvPreviewPosition = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewPosition == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      AutoSetText tvSelectedCount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSetText tvTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the arguments must follow the constructor's
      // parameter order exactly, since several neighbours share a type and a swap would still
      // compile.
      return new PdfPageEditorBinding((FrameLayout) rootView, appBar, btnClearSelection, btnCut,
          btnGuideDismiss, btnPreviewAction, btnPreviewClose, flPreview, ivBack, ivKeepRest, llBack,
          llContent, llGuide, llKeepRest, llPreviewBar, llSelection, binding_partFirst,
          binding_partSecond, progress, rvPages, rvPreview, tvFileName, tvGuide, tvHint, tvKeepRest,
          tvPreviewPosition, tvSelectedCount, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
