/*
 * Links the views of the activity_pdf_sign layout to typed final fields, so callers reach them
 * without their own lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind searches for twenty-five child views by id and stops at the first one that is absent;
 * otherwise it hands all of them, with the root, to the constructor. Callers that inflate the tree
 * another way can call bind directly, and the finished object only holds these references without
 * changing any of them.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.feature.pdftools.SignaturePlacementView;

/**
 * Holds the root plus one field per looked-up view, in the same order as the constructor
 * parameters and the lookups in bind.
 */
public final class PdfSignBinding implements ViewBinding {
  /**
   * The same view bind received; getRoot returns it, and every other field is a descendant of it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AutoSetText btnAdd;

  @NonNull
  public final AutoSetText btnDone;

  @NonNull
  public final AutoSetText btnGuideDismiss;

  @NonNull
  public final FrameLayout flPageArea;

  @NonNull
  public final FrameLayout flSheet;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPage;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llPageNav;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView svHeader;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final AutoSetText tvGuide;

  @NonNull
  public final AutoSetText tvPosition;

  @NonNull
  public final AutoSetText tvSignedNotice;

  @NonNull
  public final AutoSetText tvTitle;

  @NonNull
  public final SignaturePlacementView vPlacements;

  @NonNull
  public final View vSkeleton;

  public PdfSignBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AutoSetText btnAdd, @NonNull AutoSetText btnDone,
      @NonNull AutoSetText btnGuideDismiss, @NonNull FrameLayout flPageArea,
      @NonNull FrameLayout flSheet, @NonNull ImageView ivBack, @NonNull ImageView ivNext,
      @NonNull ImageView ivPage, @NonNull ImageView ivPrev, @NonNull LinearLayout llActions,
      @NonNull LinearLayout llBack, @NonNull LinearLayout llContent, @NonNull LinearLayout llGuide,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout llPageNav, @NonNull ProgressBar progress,
      @NonNull NestedScrollView svHeader, @NonNull TextView tvFileName,
      @NonNull AutoSetText tvGuide, @NonNull AutoSetText tvPosition,
      @NonNull AutoSetText tvSignedNotice, @NonNull AutoSetText tvTitle,
      @NonNull SignaturePlacementView vPlacements, @NonNull View vSkeleton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAdd = btnAdd;
    this.btnDone = btnDone;
    this.btnGuideDismiss = btnGuideDismiss;
    this.flPageArea = flPageArea;
    this.flSheet = flSheet;
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.ivPage = ivPage;
    this.ivPrev = ivPrev;
    this.llActions = llActions;
    this.llBack = llBack;
    this.llContent = llContent;
    this.llGuide = llGuide;
    this.llHeader = llHeader;
    this.llPageNav = llPageNav;
    this.progress = progress;
    this.svHeader = svHeader;
    this.tvFileName = tvFileName;
    this.tvGuide = tvGuide;
    this.tvPosition = tvPosition;
    this.tvSignedNotice = tvSignedNotice;
    this.tvTitle = tvTitle;
    this.vPlacements = vPlacements;
    this.vSkeleton = vSkeleton;
  }

  /**
   * Returns rootView typed as FrameLayout rather than View, so callers can use it as a frame
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes have nothing
   * to resolve against until whoever adds the returned root to a container supplies its layout
   * parameters.
   */
  @NonNull
  public static PdfSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and attaches afterwards, so inflate returns the layout's
   * own root rather than parent, and that root is the view bind must receive; parent still shapes
   * the root's layout parameters. When attachToParent is true, parent must not be null, or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static PdfSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs all twenty-five ids below rootView: the lookups search its descendants only, so an id on
   * rootView itself does not count, and a rootView that is not a ViewGroup makes the very first
   * lookup fail.
   */
  @NonNull
  public static PdfSignBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it, while a full set
    // reaches the return inside; id is assigned before the first break, so it always holds the id
    // that failed.
    missingId: {
      // Lookups run in field order, so the first gap wins: with btn_add and tv_title both absent,
      // the break at btn_add fires, tv_title is never searched and the error names btn_add.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_add;
      AutoSetText btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AutoSetText btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_guide_dismiss;
      AutoSetText btnGuideDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideDismiss == null) {
        break missingId;
      }

      id = R.id.fl_page_area;
      FrameLayout flPageArea = ViewBindings.findChildViewById(rootView, id);
      if (flPageArea == null) {
        break missingId;
      }

      id = R.id.fl_sheet;
      FrameLayout flSheet = ViewBindings.findChildViewById(rootView, id);
      if (flSheet == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_page;
      ImageView ivPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPage == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_guide;
      LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_page_nav;
      LinearLayout llPageNav = ViewBindings.findChildViewById(rootView, id);
      if (llPageNav == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sv_header;
      NestedScrollView svHeader = ViewBindings.findChildViewById(rootView, id);
      if (svHeader == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      AutoSetText tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_position;
      AutoSetText tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_signed_notice;
      AutoSetText tvSignedNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvSignedNotice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoSetText tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_placements;
      SignaturePlacementView vPlacements = ViewBindings.findChildViewById(rootView, id);
      if (vPlacements == null) {
        break missingId;
      }

      id = R.id.v_skeleton;
      View vSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (vSkeleton == null) {
        break missingId;
      }

      // All lookups succeeded; the FrameLayout cast is checked only here, so a root of another
      // type passes every lookup and then fails with ClassCastException.
      return new PdfSignBinding((FrameLayout) rootView, appBar, btnAdd, btnDone, btnGuideDismiss,
          flPageArea, flSheet, ivBack, ivNext, ivPage, ivPrev, llActions, llBack, llContent,
          llGuide, llHeader, llPageNav, progress, svHeader, tvFileName, tvGuide, tvPosition,
          tvSignedNotice, tvTitle, vPlacements, vSkeleton);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/entry
    // name, so a missing fl_sheet is reported with a name ending in id/fl_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a returned binding never carries a null field, so callers need no null
    // checks on its views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
