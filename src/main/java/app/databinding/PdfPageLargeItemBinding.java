/*
 * Gives typed access to the item_pdf_page_large layout, whose FrameLayout root holds a sheet
 * frame, a thumbnail image and a plain skeleton view. Inflating goes through bind, which looks up
 * the three children by id and throws a NullPointerException naming the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;

public final class PdfPageLargeItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout flSheet;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final View vSkeleton;

  public PdfPageLargeItemBinding(@NonNull FrameLayout root, @NonNull FrameLayout flSheet,
      @NonNull ImageView ivThumb, @NonNull View vSkeleton) {
    this.root = root;
    this.flSheet = flSheet;
    this.ivThumb = ivThumb;
    this.vSkeleton = vSkeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PdfPageLargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfPageLargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the inflated root, not the parent, comes back for bind; a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.item_pdf_page_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfPageLargeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_sheet;
      FrameLayout flSheet = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flSheet == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.v_skeleton;
      // Taken as a plain View without a cast, so any view type with this id satisfies the lookup.
      View vSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (vSkeleton == null) {
        break missingId;
      }

      return new PdfPageLargeItemBinding((FrameLayout) rootView, flSheet, ivThumb, vSkeleton);
    }
    // id still holds the last id tried, so with fl_sheet present and iv_thumb absent the message
    // names iv_thumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
