/*
 * View binding for the base viewer layout: inflate builds the view tree from activity_base_viewer
 * and passes it to bind, which looks up six required children by ID and wraps them, together with
 * the root, in one holder with final fields. The root itself is cast to LinearLayout, so the
 * layout's top element must be one. A missing child stops binding with a NullPointerException that
 * names the resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvinor.applock.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Binding für 'activity_base_viewer.xml'.
 *
 * @property rootView LinearLayout Wurzel-View.
 * @property btnRetry Button im Fehler-View.
 * @property contentContainer FrameLayout für den Inhalt.
 * @property errorView LinearLayout Fehleransicht.
 * @property loadingOverlay LinearLayout Ladeanzeige.
 * @property tvError TextView Fehlermeldungs-Text.
 * @property tvLoadingMsg TextView Ladetext im Loading-Overlay.
 */
public final class BaseViewerBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button btnRetry;
    public final FrameLayout contentContainer;
    public final LinearLayout errorView;
    public final LinearLayout loadingOverlay;
    public final TextView tvError;
    public final TextView tvLoadingMsg;

    /**
     * Shorthand that inflates without a parent, so the root's layout params are not resolved
     * against any container.
     */
    public static BaseViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BaseViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view by hand keeps the returned view
        // the inflated root instead of the parent; parent must be non-null whenever attachToParent
        // is true, or addView fails.
        View view = inflater.inflate(R.layout.activity_base_viewer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public BaseViewerBinding(LinearLayout rootView, Button btnRetry, FrameLayout contentContainer, LinearLayout errorView,
            LinearLayout loadingOverlay, TextView tvError, TextView tvLoadingMsg) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.contentContainer = contentContainer;
        this.errorView = errorView;
        this.loadingOverlay = loadingOverlay;
        this.tvError = tvError;
        this.tvLoadingMsg = tvLoadingMsg;
    }

    /**
     * Lookups run in a fixed order and stop at the first missing child, and id always holds the ID
     * searched last, so the error names exactly that view; for example, if btn_retry and
     * content_container are found but error_view is not, id equals R.id.error_view when the
     * exception is built.
     */
    public static BaseViewerBinding bind(View view) {
        // Hält die ID der zuletzt gesuchten View für die Fehlermeldung
        int id = R.id.btn_retry;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.content_container;
            FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = R.id.error_view;
                LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (errorLayout != null) {
                    id = R.id.loading_overlay;
                    LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (loadingLayout != null) {
                        id = R.id.tv_error;
                        TextView errorText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (errorText != null) {
                            id = R.id.tv_loading_msg;
                            TextView loadingText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (loadingText != null) {
                                return new BaseViewerBinding((LinearLayout) view, button, contentLayout, errorLayout, loadingLayout, errorText, loadingText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message identifies the
        // view even across resource packages.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
