/*
 * Installed by the recovery fragments as the content root's insets listener, so content stays
 * clear of the status and navigation bars once the window draws edge to edge. The same object can
 * also take rich content from an input method and route it to the view's content receiver.
 */
package app.recovery;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.core.graphics.Insets;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Pads the given view by the system bar insets, and forwards rich content committed
 * by an input method to that view.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener, InputConnectionCompat.OnCommitContentListener {
    /**
     * Selects the branch in onApplyWindowInsets; 0 and any other value apply identical padding.
     */
    public final int mode;

    public final View view;

    public InsetsPaddingListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat windowInsets) {
        // Left and right padding are always zero, and any existing padding is overwritten. For
        // example, a 63 px status bar and a 126 px navigation bar give padding (0, 63, 0, 126).
        // The insets are returned unconsumed, so child views still receive them.
        switch (mode) {
            case 0: {
                Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                int topPadding = statusBarInsets.top;
                int bottomPadding = statusBarInsets
                        .bottom;
                view.setPadding(
                        0,
                        topPadding,
                        0,
                        bottomPadding
                );
                return windowInsets;
            }
            default: {
                Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                int topPadding = statusBarInsets.top;
                int bottomPadding = statusBarInsets.bottom;

                view.setPadding(
                        0,
                        topPadding,
                        0,
                        bottomPadding
                );
                return windowInsets;
            }
        }
    }

    /**
     * Called when the input method commits rich content; passes it on to the view.
     *
     * @param inputContentInfo Content to be inserted.
     * @param flags            {@link InputConnection#INPUT_CONTENT_GRANT_READ_URI_PERMISSION} or 0.
     * @param opts             Optional bundle data. This can be {@code null}.
     * @return {@code true} if the view consumed the whole content.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // When the read-URI grant flag is set, read access to the content URI must be requested
        // before use. If that request throws, false reports the content as not taken.
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable inputContentInfoPlatform = (Parcelable) inputContentInfo.unwrap();
            // The bundle is copied, or created when null, so the caller's opts is left untouched
            // when the platform content info is added as an extra.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
                    inputContentInfoPlatform);
        }
        ClipDescription description = inputContentInfo.getDescription();

        ClipData clip = new ClipData(description, new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat payload =
                new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                        .setLinkUri(inputContentInfo.getLinkUri())
                        .setExtras(opts).build();
        // performReceiveContent returns the part of the payload the view did not consume, so null
        // means the whole content was accepted.
        return ViewCompat.performReceiveContent(view, payload) == null;
    }
}
