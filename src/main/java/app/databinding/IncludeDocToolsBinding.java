/*
 * Binds the views of the include_doc_tools layout into one object of typed, non-null fields, so
 * callers can reach each tool row, icon and label without doing their own lookups. The two inflate
 * methods build the view tree from that layout and pass its root to bind. bind finds each child by
 * ID in a fixed order, then either calls the constructor with all of them or throws on the first
 * one that is missing. The constructor only stores references, so every field points at a live
 * view in the tree under root, and no field is reassigned after construction.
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
import androidx.core.widget.NestedScrollView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

/**
 * Implements ViewBinding, so this object can be used wherever a generic binding is expected;
 * getRoot narrows the return type to NestedScrollView.
 */
public final class IncludeDocToolsBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to this type, so a root of
   * another class fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final NestedScrollView root;

  /**
   * One icon for each of the seven tool rows. Each is required, so bind fails if any of them is
   * absent from the layout.
   */
  @NonNull
  public final ImageView ivImageToPdfIcon;

  @NonNull
  public final ImageView ivMergeIcon;

  @NonNull
  public final ImageView ivPageDeleteIcon;

  @NonNull
  public final ImageView ivPdfToImageIcon;

  @NonNull
  public final ImageView ivRotateIcon;

  @NonNull
  public final ImageView ivSignIcon;

  @NonNull
  public final ImageView ivSplitIcon;

  /**
   * The seven tool rows plus toolsRecent are all typed LinearLayout. If the layout gives one of
   * these IDs to a different view class, bind fails with ClassCastException at that lookup.
   */
  @NonNull
  public final LinearLayout toolImageToPdf;

  @NonNull
  public final LinearLayout toolMerge;

  @NonNull
  public final LinearLayout toolPageDelete;

  @NonNull
  public final LinearLayout toolPdfToImage;

  @NonNull
  public final LinearLayout toolRotate;

  @NonNull
  public final LinearLayout toolSign;

  @NonNull
  public final LinearLayout toolSplit;

  @NonNull
  public final LinearLayout toolsRecent;

  /**
   * Group headings and the title and description pair for each tool are all typed AutoSetText, so
   * the layout must use that class for every one of these IDs.
   */
  @NonNull
  public final AutoSetText tvGroupCreate;

  @NonNull
  public final AutoSetText tvGroupEdit;

  @NonNull
  public final AutoSetText tvImageToPdfDesc;

  @NonNull
  public final AutoSetText tvImageToPdfTitle;

  @NonNull
  public final AutoSetText tvMergeDesc;

  @NonNull
  public final AutoSetText tvMergeTitle;

  @NonNull
  public final AutoSetText tvPageDeleteDesc;

  @NonNull
  public final AutoSetText tvPageDeleteTitle;

  @NonNull
  public final AutoSetText tvPdfToImageDesc;

  @NonNull
  public final AutoSetText tvPdfToImageTitle;

  /**
   * Unlike the other labels, this one is typed as a plain TextView, so callers get only TextView
   * methods on it.
   */
  @NonNull
  public final TextView tvRecentName;

  @NonNull
  public final AutoSetText tvRecentTitle;

  @NonNull
  public final AutoSetText tvRotateDesc;

  @NonNull
  public final AutoSetText tvRotateTitle;

  @NonNull
  public final AutoSetText tvSignDesc;

  @NonNull
  public final AutoSetText tvSignTitle;

  @NonNull
  public final AutoSetText tvSplitDesc;

  @NonNull
  public final AutoSetText tvSplitTitle;

  /**
   * Stores every view reference exactly as given and does no null checks of its own. The non-null
   * guarantee on the fields therefore rests on bind, the only caller in this class.
   */
  public IncludeDocToolsBinding(@NonNull NestedScrollView root, @NonNull ImageView ivImageToPdfIcon,
      @NonNull ImageView ivMergeIcon, @NonNull ImageView ivPageDeleteIcon,
      @NonNull ImageView ivPdfToImageIcon, @NonNull ImageView ivRotateIcon,
      @NonNull ImageView ivSignIcon, @NonNull ImageView ivSplitIcon,
      @NonNull LinearLayout toolImageToPdf, @NonNull LinearLayout toolMerge,
      @NonNull LinearLayout toolPageDelete, @NonNull LinearLayout toolPdfToImage,
      @NonNull LinearLayout toolRotate, @NonNull LinearLayout toolSign,
      @NonNull LinearLayout toolSplit, @NonNull LinearLayout toolsRecent,
      @NonNull AutoSetText tvGroupCreate, @NonNull AutoSetText tvGroupEdit,
      @NonNull AutoSetText tvImageToPdfDesc, @NonNull AutoSetText tvImageToPdfTitle,
      @NonNull AutoSetText tvMergeDesc, @NonNull AutoSetText tvMergeTitle,
      @NonNull AutoSetText tvPageDeleteDesc, @NonNull AutoSetText tvPageDeleteTitle,
      @NonNull AutoSetText tvPdfToImageDesc, @NonNull AutoSetText tvPdfToImageTitle,
      @NonNull TextView tvRecentName, @NonNull AutoSetText tvRecentTitle,
      @NonNull AutoSetText tvRotateDesc, @NonNull AutoSetText tvRotateTitle,
      @NonNull AutoSetText tvSignDesc, @NonNull AutoSetText tvSignTitle,
      @NonNull AutoSetText tvSplitDesc, @NonNull AutoSetText tvSplitTitle) {
    this.root = root;
    this.ivImageToPdfIcon = ivImageToPdfIcon;
    this.ivMergeIcon = ivMergeIcon;
    this.ivPageDeleteIcon = ivPageDeleteIcon;
    this.ivPdfToImageIcon = ivPdfToImageIcon;
    this.ivRotateIcon = ivRotateIcon;
    this.ivSignIcon = ivSignIcon;
    this.ivSplitIcon = ivSplitIcon;
    this.toolImageToPdf = toolImageToPdf;
    this.toolMerge = toolMerge;
    this.toolPageDelete = toolPageDelete;
    this.toolPdfToImage = toolPdfToImage;
    this.toolRotate = toolRotate;
    this.toolSign = toolSign;
    this.toolSplit = toolSplit;
    this.toolsRecent = toolsRecent;
    this.tvGroupCreate = tvGroupCreate;
    this.tvGroupEdit = tvGroupEdit;
    this.tvImageToPdfDesc = tvImageToPdfDesc;
    this.tvImageToPdfTitle = tvImageToPdfTitle;
    this.tvMergeDesc = tvMergeDesc;
    this.tvMergeTitle = tvMergeTitle;
    this.tvPageDeleteDesc = tvPageDeleteDesc;
    this.tvPageDeleteTitle = tvPageDeleteTitle;
    this.tvPdfToImageDesc = tvPdfToImageDesc;
    this.tvPdfToImageTitle = tvPdfToImageTitle;
    this.tvRecentName = tvRecentName;
    this.tvRecentTitle = tvRecentTitle;
    this.tvRotateDesc = tvRotateDesc;
    this.tvRotateTitle = tvRotateTitle;
    this.tvSignDesc = tvSignDesc;
    this.tvSignTitle = tvSignTitle;
    this.tvSplitDesc = tvSplitDesc;
    this.tvSplitTitle = tvSplitTitle;
  }

  /**
   * Returns the same NestedScrollView that was passed to the constructor, for adding to a parent
   * or setting as screen content.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a
   * container. Use the three-argument form when the eventual parent is known.
   */
  @NonNull
  public static IncludeDocToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout attributes are resolved against it.
   * Attaching, when requested, happens afterwards through addView. With attachToParent set to
   * true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static IncludeDocToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root. Passing true would return parent
    // instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.include_doc_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDocToolsBinding bind(@NonNull View rootView) {
    // Holds the ID most recently looked up. When a lookup fails and control breaks out of the
    // labeled block, id still names the view that was missing.
    int id;
    // Every break jumps past the return to the error path below. Lookups stop at the first missing
    // view, so only that one is reported even when several are gone.
    missingId: {
      id = R.id.iv_image_to_pdf_icon;
      // findChildViewById searches the views under rootView for this ID. Its generic return type
      // means a view of the wrong class fails here with ClassCastException, not with the
      // missing-view error.
      ImageView ivImageToPdfIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivImageToPdfIcon == null) {
        break missingId;
      }

      id = R.id.iv_merge_icon;
      ImageView ivMergeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivMergeIcon == null) {
        break missingId;
      }

      id = R.id.iv_page_delete_icon;
      ImageView ivPageDeleteIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPageDeleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_pdf_to_image_icon;
      ImageView ivPdfToImageIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivPdfToImageIcon == null) {
        break missingId;
      }

      id = R.id.iv_rotate_icon;
      ImageView ivRotateIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivRotateIcon == null) {
        break missingId;
      }

      id = R.id.iv_sign_icon;
      ImageView ivSignIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivSignIcon == null) {
        break missingId;
      }

      id = R.id.iv_split_icon;
      ImageView ivSplitIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivSplitIcon == null) {
        break missingId;
      }

      id = R.id.tool_image_to_pdf;
      LinearLayout toolImageToPdf = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolImageToPdf == null) {
        break missingId;
      }

      // Example: if the layout lacks tool_merge, the seven icon lookups and toolImageToPdf
      // succeed. This lookup then returns null, the break leaves id set to R.id.tool_merge, and
      // the exception names that view.
      id = R.id.tool_merge;
      LinearLayout toolMerge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolMerge == null) {
        break missingId;
      }

      id = R.id.tool_page_delete;
      LinearLayout toolPageDelete = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolPageDelete == null) {
        break missingId;
      }

      id = R.id.tool_pdf_to_image;
      LinearLayout toolPdfToImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolPdfToImage == null) {
        break missingId;
      }

      id = R.id.tool_rotate;
      LinearLayout toolRotate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolRotate == null) {
        break missingId;
      }

      id = R.id.tool_sign;
      LinearLayout toolSign = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolSign == null) {
        break missingId;
      }

      id = R.id.tool_split;
      LinearLayout toolSplit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolSplit == null) {
        break missingId;
      }

      id = R.id.tools_recent;
      LinearLayout toolsRecent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolsRecent == null) {
        break missingId;
      }

      id = R.id.tv_group_create;
      AutoSetText tvGroupCreate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvGroupCreate == null) {
        break missingId;
      }

      id = R.id.tv_group_edit;
      AutoSetText tvGroupEdit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvGroupEdit == null) {
        break missingId;
      }

      id = R.id.tv_image_to_pdf_desc;
      AutoSetText tvImageToPdfDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvImageToPdfDesc == null) {
        break missingId;
      }

      id = R.id.tv_image_to_pdf_title;
      AutoSetText tvImageToPdfTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvImageToPdfTitle == null) {
        break missingId;
      }

      id = R.id.tv_merge_desc;
      AutoSetText tvMergeDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvMergeDesc == null) {
        break missingId;
      }

      id = R.id.tv_merge_title;
      AutoSetText tvMergeTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvMergeTitle == null) {
        break missingId;
      }

      id = R.id.tv_page_delete_desc;
      AutoSetText tvPageDeleteDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPageDeleteDesc == null) {
        break missingId;
      }

      id = R.id.tv_page_delete_title;
      AutoSetText tvPageDeleteTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPageDeleteTitle == null) {
        break missingId;
      }

      id = R.id.tv_pdf_to_image_desc;
      AutoSetText tvPdfToImageDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPdfToImageDesc == null) {
        break missingId;
      }

      id = R.id.tv_pdf_to_image_title;
      AutoSetText tvPdfToImageTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPdfToImageTitle == null) {
        break missingId;
      }

      id = R.id.tv_recent_name;
      TextView tvRecentName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRecentName == null) {
        break missingId;
      }

      id = R.id.tv_recent_title;
      AutoSetText tvRecentTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRecentTitle == null) {
        break missingId;
      }

      id = R.id.tv_rotate_desc;
      AutoSetText tvRotateDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRotateDesc == null) {
        break missingId;
      }

      id = R.id.tv_rotate_title;
      AutoSetText tvRotateTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRotateTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign_desc;
      AutoSetText tvSignDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSignDesc == null) {
        break missingId;
      }

      id = R.id.tv_sign_title;
      AutoSetText tvSignTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSignTitle == null) {
        break missingId;
      }

      id = R.id.tv_split_desc;
      AutoSetText tvSplitDesc = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSplitDesc == null) {
        break missingId;
      }

      id = R.id.tv_split_title;
      AutoSetText tvSplitTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSplitTitle == null) {
        break missingId;
      }

      // Reached only when all 33 child lookups have succeeded. The root is not looked up by ID; it
      // is the view passed in, cast to NestedScrollView.
      return new IncludeDocToolsBinding((NestedScrollView) rootView, ivImageToPdfIcon, ivMergeIcon,
          ivPageDeleteIcon, ivPdfToImageIcon, ivRotateIcon, ivSignIcon, ivSplitIcon,
          toolImageToPdf, toolMerge, toolPageDelete, toolPdfToImage, toolRotate, toolSign,
          toolSplit, toolsRecent, tvGroupCreate, tvGroupEdit, tvImageToPdfDesc, tvImageToPdfTitle,
          tvMergeDesc, tvMergeTitle, tvPageDeleteDesc, tvPageDeleteTitle, tvPdfToImageDesc,
          tvPdfToImageTitle, tvRecentName, tvRecentTitle, tvRotateDesc, tvRotateTitle, tvSignDesc,
          tvSignTitle, tvSplitDesc, tvSplitTitle);
    }
    // getResourceName turns the numeric ID into its package:id/name form, ending for example in
    // id/tool_merge, so the message names the view rather than giving a raw integer. Throwing here
    // means callers never receive a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
