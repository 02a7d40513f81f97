/*
 * Gives typed access to the item_pdf_page layout, an image view and a shimmer layout under a
 * FrameLayout root. The inflate overloads build the tree and call bind, which finds both children
 * by id; a missing one throws a NullPointerException naming its resource.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.syvinor.applock.R;

public final class PdfPageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivPage;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  public PdfPageItemBinding(@NonNull FrameLayout root, @NonNull ImageView ivPage,
      @NonNull ShimmerFrameLayout shimmer) {
    this.root = root;
    this.ivPage = ivPage;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PdfPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root because attachToRoot is false; attaching, when asked, happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfPageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_page;
      ImageView ivPage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPage == null) {
        break missingId;
      }

      id = R.id.shimmer;
      // The iv_page lookup has already passed by this point, so a failure here always names
      // shimmer.
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      // Casting the root here means a root that is not a FrameLayout fails with a
      // ClassCastException only after both children were found.
      return new PdfPageItemBinding((FrameLayout) rootView, ivPage, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
