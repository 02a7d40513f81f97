/*
 * Inflates or wraps the fragment_usage_stats layout and gives typed final fields for its
 * LinearLayout root and seven children. Callers either inflate, which builds the tree and then
 * delegates, or call bind on an existing view. bind resolves the children by id in a fixed order.
 * It throws a NullPointerException that names the first child that is absent, and otherwise
 * constructs the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.syvinor.applock.R;

public final class UsageStatsBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button fusBtnGrantPermission;

  @NonNull
  public final LinearLayout fusLlEmpty;

  @NonNull
  public final LinearLayout fusLlPermission;

  @NonNull
  public final ProgressBar fusProgress;

  @NonNull
  public final RecyclerView fusRecyclerView;

  @NonNull
  public final FrameLayout fusTabBar;

  @NonNull
  public final TabLayout fusTabLayout;

  public UsageStatsBinding(@NonNull LinearLayout rootView,
      @NonNull Button fusBtnGrantPermission, @NonNull LinearLayout fusLlEmpty,
      @NonNull LinearLayout fusLlPermission, @NonNull ProgressBar fusProgress,
      @NonNull RecyclerView fusRecyclerView, @NonNull FrameLayout fusTabBar,
      @NonNull TabLayout fusTabLayout) {
    this.rootView = rootView;
    this.fusBtnGrantPermission = fusBtnGrantPermission;
    this.fusLlEmpty = fusLlEmpty;
    this.fusLlPermission = fusLlPermission;
    this.fusProgress = fusProgress;
    this.fusRecyclerView = fusRecyclerView;
    this.fusTabBar = fusTabBar;
    this.fusTabLayout = fusTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsageStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsageStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is set to false so that the inflater returns the layout root rather than parent; bind
    // needs the root to find the children and to cast it.
    View root = inflater.inflate(R.layout.fragment_usage_stats, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsageStatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out with id still set, so the throw below knows which
    // view was missing.
    missingId: {
      id = R.id.fus_btn_grant_permission;
      // The type is checked by the cast on assignment, so a view with this id but of another type
      // fails with a ClassCastException, not with the missing-id message; the same holds for each
      // lookup below.
      Button fusBtnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (fusBtnGrantPermission == null) {
        break missingId;
      }

      id = R.id.fus_ll_empty;
      LinearLayout fusLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fusLlEmpty == null) {
        break missingId;
      }

      id = R.id.fus_ll_permission;
      LinearLayout fusLlPermission = ViewBindings.findChildViewById(rootView, id);
      if (fusLlPermission == null) {
        break missingId;
      }

      id = R.id.fus_progress;
      ProgressBar fusProgress = ViewBindings.findChildViewById(rootView, id);
      if (fusProgress == null) {
        break missingId;
      }

      id = R.id.fus_recycler_view;
      RecyclerView fusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fusRecyclerView == null) {
        break missingId;
      }

      id = R.id.fus_tab_bar;
      FrameLayout fusTabBar = ViewBindings.findChildViewById(rootView, id);
      if (fusTabBar == null) {
        break missingId;
      }

      id = R.id.fus_tab_layout;
      TabLayout fusTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fusTabLayout == null) {
        break missingId;
      }

      // Casting the root here means a root that is not a LinearLayout fails only after all seven
      // lookups succeed.
      return new UsageStatsBinding((LinearLayout) rootView, fusBtnGrantPermission, fusLlEmpty,
          fusLlPermission, fusProgress, fusRecyclerView, fusTabBar, fusTabLayout);
    }
    // Names the first missing view in lookup order; if fus_progress and fus_tab_layout are both
    // absent, fus_progress is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
