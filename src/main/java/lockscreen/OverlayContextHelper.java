/*
 * Creates a window context for application overlay windows on the given context's own display,
 * with no extra options.
 */
package lockscreen;

public abstract class OverlayContextHelper {
    public static android.content.Context createOverlayContext(android.content.Context context) {
        return context.createWindowContext(android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
    }
}
