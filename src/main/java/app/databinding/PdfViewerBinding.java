/*
 * Gives typed access to the views of the activity_pdf_viewer layout, whose root is a LinearLayout.
 * The inflate overloads create the tree and delegate to bind, which looks up twenty-two
 * descendants by id one after another. The first miss aborts with an exception naming that id, and
 * a complete set is passed with the root into the constructor. The resulting object is a holder of
 * final view references with no logic beyond getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvinor.applock.R;
import com.syvinor.applock.feature.docviewer.view.PdfZoomContainer;

/**
 * Every public field is final and assigned once in the constructor, so a binding always refers to
 * one fixed view tree.
 */
public final class PdfViewerBinding implements ViewBinding {
  /**
   * The root passed to bind; bottomBar, rvPages and every other field lie beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout btnFitVertical;

  @NonNull
  public final LinearLayout btnInvert;

  @NonNull
  public final LinearLayout btnRotate;

  @NonNull
  public final LinearLayout btnSearch;

  @NonNull
  public final ImageButton btnSearchClose;

  @NonNull
  public final ImageButton btnSearchNext;

  @NonNull
  public final ImageButton btnSearchPrev;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivFitVertical;

  @NonNull
  public final ImageView ivInvert;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rvPages;

  @NonNull
  public final LinearLayout searchBarContainer;

  @NonNull
  public final TextView tvFitVertical;

  @NonNull
  public final TextView tvInvert;

  @NonNull
  public final TextView tvPageCounter;

  @NonNull
  public final TextView tvSearchBtn;

  @NonNull
  public final TextView tvSearchCount;

  @NonNull
  public final PdfZoomContainer zoomContainer;

  /**
   * Copies references with no validation; only bind ensures none is null, so direct construction
   * leaves that duty to the caller.
   */
  public PdfViewerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout btnFitVertical, @NonNull LinearLayout btnInvert,
      @NonNull LinearLayout btnRotate, @NonNull LinearLayout btnSearch,
      @NonNull ImageButton btnSearchClose, @NonNull ImageButton btnSearchNext,
      @NonNull ImageButton btnSearchPrev, @NonNull LinearLayout btnShare,
      @NonNull LinearLayout emptyState, @NonNull EditText etSearch, @NonNull ImageView ivFitVertical,
      @NonNull ImageView ivInvert, @NonNull ImageView ivSearch, @NonNull RecyclerView rvPages,
      @NonNull LinearLayout searchBarContainer, @NonNull TextView tvFitVertical,
      @NonNull TextView tvInvert, @NonNull TextView tvPageCounter, @NonNull TextView tvSearchBtn,
      @NonNull TextView tvSearchCount, @NonNull PdfZoomContainer zoomContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnFitVertical = btnFitVertical;
    this.btnInvert = btnInvert;
    this.btnRotate = btnRotate;
    this.btnSearch = btnSearch;
    this.btnSearchClose = btnSearchClose;
    this.btnSearchNext = btnSearchNext;
    this.btnSearchPrev = btnSearchPrev;
    this.btnShare = btnShare;
    this.emptyState = emptyState;
    this.etSearch = etSearch;
    this.ivFitVertical = ivFitVertical;
    this.ivInvert = ivInvert;
    this.ivSearch = ivSearch;
    this.rvPages = rvPages;
    this.searchBarContainer = searchBarContainer;
    this.tvFitVertical = tvFitVertical;
    this.tvInvert = tvInvert;
    this.tvPageCounter = tvPageCounter;
    this.tvSearchBtn = tvSearchBtn;
    this.tvSearchCount = tvSearchCount;
    this.zoomContainer = zoomContainer;
  }

  /**
   * Returns the root typed as LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach; the returned root carries no
   * parent-derived layout parameters until a caller adds it somewhere.
   */
  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false even when attachToParent is true, then calls addView itself.
   * This keeps the inflater's return value as the layout root, which bind needs, instead of
   * parent. attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all twenty-two ids; the root's own id is not
   * searched, and a view that is not a ViewGroup fails at bottom_bar, the first lookup.
   */
  @NonNull
  public static PdfViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Breaking out of this block skips the constructor and lands on the throw; since id is set
    // before each lookup, it then holds exactly the id that came back null.
    missingId: {
      // Order matters only for the message: if both et_search and zoom_container are missing, the
      // error names et_search, the earlier lookup.
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_fit_vertical;
      LinearLayout btnFitVertical = ViewBindings.findChildViewById(rootView, id);
      if (btnFitVertical == null) {
        break missingId;
      }

      id = R.id.btn_invert;
      LinearLayout btnInvert = ViewBindings.findChildViewById(rootView, id);
      if (btnInvert == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      LinearLayout btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_search;
      LinearLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_search_close;
      ImageButton btnSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchClose == null) {
        break missingId;
      }

      id = R.id.btn_search_next;
      ImageButton btnSearchNext = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchNext == null) {
        break missingId;
      }

      id = R.id.btn_search_prev;
      ImageButton btnSearchPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchPrev == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_fit_vertical;
      ImageView ivFitVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivFitVertical == null) {
        break missingId;
      }

      id = R.id.iv_invert;
      ImageView ivInvert = ViewBindings.findChildViewById(rootView, id);
      if (ivInvert == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_pages;
      RecyclerView rvPages = ViewBindings.findChildViewById(rootView, id);
      if (rvPages == null) {
        break missingId;
      }

      id = R.id.search_bar_container;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.tv_fit_vertical;
      TextView tvFitVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvFitVertical == null) {
        break missingId;
      }

      id = R.id.tv_invert;
      TextView tvInvert = ViewBindings.findChildViewById(rootView, id);
      if (tvInvert == null) {
        break missingId;
      }

      id = R.id.tv_page_counter;
      TextView tvPageCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCounter == null) {
        break missingId;
      }

      id = R.id.tv_search_btn;
      TextView tvSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBtn == null) {
        break missingId;
      }

      id = R.id.tv_search_count;
      TextView tvSearchCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCount == null) {
        break missingId;
      }

      id = R.id.zoom_container;
      PdfZoomContainer zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      // Runs only when all twenty-two lookups returned views; a root that is not a LinearLayout
      // fails this cast with ClassCastException.
      return new PdfViewerBinding((LinearLayout) rootView, bottomBar, btnFitVertical, btnInvert,
          btnRotate, btnSearch, btnSearchClose, btnSearchNext, btnSearchPrev, btnShare, emptyState,
          etSearch, ivFitVertical, ivInvert, ivSearch, rvPages, searchBarContainer, tvFitVertical,
          tvInvert, tvPageCounter, tvSearchBtn, tvSearchCount, zoomContainer);
    }
    // The resource name has the package:type/entry form, so the message ends in something like
    // id/rv_pages rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing guarantees that any binding returned holds twenty-two non-null views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
