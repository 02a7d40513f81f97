/*
 * Holds direct references to the views of the activity_pdf_merge_arrange layout: a LinearLayout
 * root with a merge button, a back row, a loading bar, two RecyclerViews and three text views. The
 * inflate overloads inflate the layout without attaching it, optionally add it to a parent, and
 * pass the root to bind. bind resolves each child by id and throws a NullPointerException naming
 * the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class ActivityPdfMergeArrangeBinding implements ViewBinding {
  /**
   * bind casts the root it receives to LinearLayout, so the layout's root must be of that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutoSetText btnMerge;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvPreview;

  @NonNull
  public final RecyclerView rvSources;

  @NonNull
  public final AutoSetText tvHint;

  @NonNull
  public final AutoSetText tvPreviewLabel;

  @NonNull
  public final AutoSetText tvTitle;

  /**
   * Stores the references without checks; only bind verifies that the views exist.
   */
  public ActivityPdfMergeArrangeBinding(@NonNull LinearLayout rootView,
      @NonNull AutoSetText btnMerge, @NonNull LinearLayout llBack, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvPreview, @NonNull RecyclerView rvSources, @NonNull AutoSetText tvHint,
      @NonNull AutoSetText tvPreviewLabel, @NonNull AutoSetText tvTitle) {
    this.rootView = rootView;
    this.btnMerge = btnMerge;
    this.llBack = llBack;
    this.pbLoading = pbLoading;
    this.rvPreview = rvPreview;
    this.rvSources = rvSources;
    this.tvHint = tvHint;
    this.tvPreviewLabel = tvPreviewLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfMergeArrangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView rather than by the inflater. A true attachToParent with a null
   * parent throws at addView, and the root is already in the parent if bind then fails.
   */
  @NonNull
  public static ActivityPdfMergeArrangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_merge_arrange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight children in alphabetical id order. For example, if tv_hint is absent, id is
   * left at R.id.tv_hint and the message ends in ":id/tv_hint"; tv_preview_label and tv_title are
   * then never looked up.
   */
  @NonNull
  public static ActivityPdfMergeArrangeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_merge;
      // The result type is inferred from the variable, so a view with this id but of another class
      // throws a ClassCastException here rather than yielding null.
      AutoSetText btnMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnMerge == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_preview;
      RecyclerView rvPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.rv_sources;
      RecyclerView rvSources = ViewBindings.findChildViewById(rootView, id);
      if (rvSources == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AutoSetText tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_preview_label;
      AutoSetText tvPreviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSetText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all eight lookups succeed; a root of another class fails at this cast
      // with a ClassCastException.
      return new ActivityPdfMergeArrangeBinding((LinearLayout) rootView, btnMerge, llBack,
          pbLoading, rvPreview, rvSources, tvHint, tvPreviewLabel, tvTitle);
    }
    // Only reached by a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
