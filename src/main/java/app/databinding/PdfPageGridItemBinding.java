/*
 * Gives typed access to the views of the item_pdf_page_grid layout. Both inflate overloads create
 * the tree from that layout and end in bind. bind looks up ten required children by id under the
 * root, casts those that have a specific field type, and hands them with the root to the
 * constructor. The first child not found stops the lookups and throws a NullPointerException
 * naming its resource, so every field of a built binding is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;

public final class PdfPageGridItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; any other root type fails there with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout flCutSlot;

  @NonNull
  public final FrameLayout flSheet;

  @NonNull
  public final ImageView ivCutChip;

  @NonNull
  public final ImageView ivDropChip;

  @NonNull
  public final ImageView ivThumb;

  /**
   * Typed FrameLayout; bind casts the ll_page view to it, so another view type under that id
   * throws a ClassCastException.
   */
  @NonNull
  public final FrameLayout llPage;

  @NonNull
  public final TextView tvPageNo;

  @NonNull
  public final View vSelectedBorder;

  @NonNull
  public final View vSkeleton;

  @NonNull
  public final View vSlotHint;

  public PdfPageGridItemBinding(@NonNull LinearLayout root, @NonNull FrameLayout flCutSlot,
      @NonNull FrameLayout flSheet, @NonNull ImageView ivCutChip, @NonNull ImageView ivDropChip,
      @NonNull ImageView ivThumb, @NonNull FrameLayout llPage, @NonNull TextView tvPageNo,
      @NonNull View vSelectedBorder, @NonNull View vSkeleton, @NonNull View vSlotHint) {
    this.root = root;
    this.flCutSlot = flCutSlot;
    this.flSheet = flSheet;
    this.ivCutChip = ivCutChip;
    this.ivDropChip = ivDropChip;
    this.ivThumb = ivThumb;
    this.llPage = llPage;
    this.tvPageNo = tvPageNo;
    this.vSelectedBorder = vSelectedBorder;
    this.vSkeleton = vSkeleton;
    this.vSlotHint = vSlotHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PdfPageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfPageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root rather than the parent. A given
    // parent still supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.item_pdf_page_grid, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfPageGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Every miss breaks to the shared error path below, where id still names the lookup that
    // failed.
    missingId: {
      id = R.id.fl_cut_slot;
      FrameLayout flCutSlot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flCutSlot == null) {
        break missingId;
      }

      id = R.id.fl_sheet;
      FrameLayout flSheet = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flSheet == null) {
        break missingId;
      }

      id = R.id.iv_cut_chip;
      ImageView ivCutChip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCutChip == null) {
        break missingId;
      }

      id = R.id.iv_drop_chip;
      ImageView ivDropChip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDropChip == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ll_page;
      FrameLayout llPage = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPage == null) {
        break missingId;
      }

      id = R.id.tv_page_no;
      TextView tvPageNo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPageNo == null) {
        break missingId;
      }

      id = R.id.v_selected_border;
      // The three plain View fields get no cast, so any view type under these ids is accepted and
      // only absence fails.
      View vSelectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBorder == null) {
        break missingId;
      }

      id = R.id.v_skeleton;
      View vSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (vSkeleton == null) {
        break missingId;
      }

      id = R.id.v_slot_hint;
      View vSlotHint = ViewBindings.findChildViewById(rootView, id);
      if (vSlotHint == null) {
        break missingId;
      }

      return new PdfPageGridItemBinding((LinearLayout) rootView, flCutSlot, flSheet, ivCutChip,
          ivDropChip, ivThumb, llPage, tvPageNo, vSelectedBorder, vSkeleton, vSlotHint);
    }
    // Lookups stop at the first miss, so with both iv_thumb and v_skeleton absent only iv_thumb is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
