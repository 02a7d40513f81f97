/*
 * Holds direct references to the views of the activity_document_browser layout, so callers need no
 * repeated lookups by id. Either inflate overload inflates the layout without attaching it,
 * optionally adds it to a parent, and hands the root to bind. bind resolves each required child by
 * id in a fixed order and stops at the first one absent, throwing a NullPointerException that
 * names its resource. On success every field is final and non-null, set once by the constructor.
 * The tools_container child is not kept as a plain view but wrapped in its own
 * IncludeDocToolsBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public final class ActivityDocumentBrowserBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to FrameLayout, so binding a view of
   * another class fails with a ClassCastException, and only after all children were found.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ahdIvLeftBtn;

  @NonNull
  public final LinearLayout ahdLlLeftBtn;

  @NonNull
  public final AutoSetText ahdTvTitle;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout barMultiselect;

  @NonNull
  public final FrameLayout bottomChrome;

  @NonNull
  public final TabLayout bottomTabLayout;

  @NonNull
  public final AutoSetText btnActionDelete;

  @NonNull
  public final AutoSetText btnActionMerge;

  @NonNull
  public final AutoSetText btnActionShare;

  @NonNull
  public final AutoSetText btnGrantPermission;

  @NonNull
  public final ImageButton btnHeaderSearch;

  @NonNull
  public final ImageButton btnHeaderSelect;

  @NonNull
  public final ImageButton btnHeaderSort;

  @NonNull
  public final AutoSetText btnModeFavorite;

  @NonNull
  public final AutoSetText btnModeRecent;

  @NonNull
  public final ImageButton btnMultiselectCancel;

  @NonNull
  public final AutoSetText btnPermCancel;

  @NonNull
  public final ImageButton btnSearchBack;

  @NonNull
  public final AutoSetText btnSearchCancel;

  @NonNull
  public final AutoSetText btnSelectAll;

  @NonNull
  public final LinearLayout headerMultiselect;

  @NonNull
  public final LinearLayout headerNormal;

  @NonNull
  public final LinearLayout headerSearch;

  @NonNull
  public final LinearLayout llModeRow;

  @NonNull
  public final LinearLayout permissionOverlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A nested binding rather than a view: IncludeDocToolsBinding.bind has already resolved the
   * included layout, so its views are reached through this object's fields instead of by id.
   */
  @NonNull
  public final IncludeDocToolsBinding toolsContainer;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final AutoSetText tvPermissionGuide;

  @NonNull
  public final AutoSetText tvSelectCount;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores the references and does no lookups or checks, so code that calls it directly skips
   * the missing-view checks that bind performs.
   */
  public ActivityDocumentBrowserBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ahdIvLeftBtn, @NonNull LinearLayout ahdLlLeftBtn,
      @NonNull AutoSetText ahdTvTitle, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout barMultiselect, @NonNull FrameLayout bottomChrome,
      @NonNull TabLayout bottomTabLayout, @NonNull AutoSetText btnActionDelete,
      @NonNull AutoSetText btnActionMerge, @NonNull AutoSetText btnActionShare,
      @NonNull AutoSetText btnGrantPermission, @NonNull ImageButton btnHeaderSearch,
      @NonNull ImageButton btnHeaderSelect, @NonNull ImageButton btnHeaderSort,
      @NonNull AutoSetText btnModeFavorite, @NonNull AutoSetText btnModeRecent,
      @NonNull ImageButton btnMultiselectCancel, @NonNull AutoSetText btnPermCancel,
      @NonNull ImageButton btnSearchBack, @NonNull AutoSetText btnSearchCancel,
      @NonNull AutoSetText btnSelectAll, @NonNull LinearLayout headerMultiselect,
      @NonNull LinearLayout headerNormal, @NonNull LinearLayout headerSearch,
      @NonNull LinearLayout llModeRow, @NonNull LinearLayout permissionOverlay,
      @NonNull ProgressBar progressBar, @NonNull SearchView searchView,
      @NonNull TabLayout tabLayout, @NonNull IncludeDocToolsBinding toolsContainer,
      @NonNull TextView tvFileCount, @NonNull AutoSetText tvPermissionGuide,
      @NonNull AutoSetText tvSelectCount, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ahdIvLeftBtn = ahdIvLeftBtn;
    this.ahdLlLeftBtn = ahdLlLeftBtn;
    this.ahdTvTitle = ahdTvTitle;
    this.appBar = appBar;
    this.barMultiselect = barMultiselect;
    this.bottomChrome = bottomChrome;
    this.bottomTabLayout = bottomTabLayout;
    this.btnActionDelete = btnActionDelete;
    this.btnActionMerge = btnActionMerge;
    this.btnActionShare = btnActionShare;
    this.btnGrantPermission = btnGrantPermission;
    this.btnHeaderSearch = btnHeaderSearch;
    this.btnHeaderSelect = btnHeaderSelect;
    this.btnHeaderSort = btnHeaderSort;
    this.btnModeFavorite = btnModeFavorite;
    this.btnModeRecent = btnModeRecent;
    this.btnMultiselectCancel = btnMultiselectCancel;
    this.btnPermCancel = btnPermCancel;
    this.btnSearchBack = btnSearchBack;
    this.btnSearchCancel = btnSearchCancel;
    this.btnSelectAll = btnSelectAll;
    this.headerMultiselect = headerMultiselect;
    this.headerNormal = headerNormal;
    this.headerSearch = headerSearch;
    this.llModeRow = llModeRow;
    this.permissionOverlay = permissionOverlay;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.toolsContainer = toolsContainer;
    this.tvFileCount = tvFileCount;
    this.tvPermissionGuide = tvPermissionGuide;
    this.tvSelectCount = tvSelectCount;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout so callers can use the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and is not
   * attached anywhere; the caller must place the returned root itself, for example by passing
   * getRoot() to setContentView.
   */
  @NonNull
  public static ActivityDocumentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, while parent is still passed so the root's layout
   * parameters can be generated from it; attaching, if asked, is done here with addView. With
   * attachToParent true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityDocumentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_document_browser, parent, false);
    if (attachToParent) {
      // The root joins the parent before bind runs, so if a child is missing, the exception is
      // thrown after the view is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so whenever a lookup returns null and breaks out of the labelled
   * block, id still holds the id that failed. Lookups follow the alphabetical order of the id
   * names, and only the first absent view in that order is reported; later ones are never checked.
   */
  @NonNull
  public static ActivityDocumentBrowserBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.ahd_iv_left_btn;
      // findChildViewById returns a generic type inferred from the variable, so a view with this
      // id but of another class causes a ClassCastException at this assignment instead of a null
      // result.
      ImageView ahdIvLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (ahdIvLeftBtn == null) {
        break missingId;
      }

      id = R.id.ahd_ll_left_btn;
      LinearLayout ahdLlLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (ahdLlLeftBtn == null) {
        break missingId;
      }

      id = R.id.ahd_tv_title;
      AutoSetText ahdTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (ahdTvTitle == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bar_multiselect;
      LinearLayout barMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (barMultiselect == null) {
        break missingId;
      }

      id = R.id.bottom_chrome;
      FrameLayout bottomChrome = ViewBindings.findChildViewById(rootView, id);
      if (bottomChrome == null) {
        break missingId;
      }

      id = R.id.bottom_tab_layout;
      TabLayout bottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.btn_action_delete;
      AutoSetText btnActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnActionDelete == null) {
        break missingId;
      }

      id = R.id.btn_action_merge;
      AutoSetText btnActionMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnActionMerge == null) {
        break missingId;
      }

      id = R.id.btn_action_share;
      AutoSetText btnActionShare = ViewBindings.findChildViewById(rootView, id);
      if (btnActionShare == null) {
        break missingId;
      }

      id = R.id.btn_grant_permission;
      AutoSetText btnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.btn_header_search;
      ImageButton btnHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSearch == null) {
        break missingId;
      }

      id = R.id.btn_header_select;
      ImageButton btnHeaderSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSelect == null) {
        break missingId;
      }

      id = R.id.btn_header_sort;
      ImageButton btnHeaderSort = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSort == null) {
        break missingId;
      }

      id = R.id.btn_mode_favorite;
      AutoSetText btnModeFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnModeFavorite == null) {
        break missingId;
      }

      id = R.id.btn_mode_recent;
      AutoSetText btnModeRecent = ViewBindings.findChildViewById(rootView, id);
      if (btnModeRecent == null) {
        break missingId;
      }

      id = R.id.btn_multiselect_cancel;
      ImageButton btnMultiselectCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiselectCancel == null) {
        break missingId;
      }

      id = R.id.btn_perm_cancel;
      AutoSetText btnPermCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPermCancel == null) {
        break missingId;
      }

      id = R.id.btn_search_back;
      ImageButton btnSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchBack == null) {
        break missingId;
      }

      id = R.id.btn_search_cancel;
      AutoSetText btnSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchCancel == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      AutoSetText btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.header_multiselect;
      LinearLayout headerMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (headerMultiselect == null) {
        break missingId;
      }

      id = R.id.header_normal;
      LinearLayout headerNormal = ViewBindings.findChildViewById(rootView, id);
      if (headerNormal == null) {
        break missingId;
      }

      id = R.id.header_search;
      LinearLayout headerSearch = ViewBindings.findChildViewById(rootView, id);
      // For example, if header_search is absent, the break leaves id equal to R.id.header_search
      // and the thrown message reads "Missing required view with ID: <package>:id/header_search".
      if (headerSearch == null) {
        break missingId;
      }

      id = R.id.ll_mode_row;
      LinearLayout llModeRow = ViewBindings.findChildViewById(rootView, id);
      if (llModeRow == null) {
        break missingId;
      }

      id = R.id.permission_overlay;
      LinearLayout permissionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (permissionOverlay == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tools_container;
      // Kept as a plain View because only the presence of the included root is checked here, not
      // its class.
      View toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }
      // Binds the included layout's own views before the remaining lookups continue; if
      // IncludeDocToolsBinding.bind throws, none of the lookups after this one run.
      IncludeDocToolsBinding binding_toolsContainer = IncludeDocToolsBinding.bind(toolsContainer);

      id = R.id.tv_file_count;
      TextView tvFileCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCount == null) {
        break missingId;
      }

      id = R.id.tv_permission_guide;
      AutoSetText tvPermissionGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionGuide == null) {
        break missingId;
      }

      id = R.id.tv_select_count;
      AutoSetText tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast is the last step, so a root of the
      // wrong class is detected after all children.
      return new ActivityDocumentBrowserBinding((FrameLayout) rootView, ahdIvLeftBtn, ahdLlLeftBtn,
          ahdTvTitle, appBar, barMultiselect, bottomChrome, bottomTabLayout, btnActionDelete,
          btnActionMerge, btnActionShare, btnGrantPermission, btnHeaderSearch, btnHeaderSelect,
          btnHeaderSort, btnModeFavorite, btnModeRecent, btnMultiselectCancel, btnPermCancel,
          btnSearchBack, btnSearchCancel, btnSelectAll, headerMultiselect, headerNormal,
          headerSearch, llModeRow, permissionOverlay, progressBar, searchView, tabLayout,
          binding_toolsContainer, tvFileCount, tvPermissionGuide, tvSelectCount, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that want to handle a
    // layout without one of these children would catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
