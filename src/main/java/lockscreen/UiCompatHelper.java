/*
 * Wraps two newer platform calls: one turns on phrase-based word line breaking for a TextView, and
 * the other registers the given callback with a back-invocation dispatcher at default priority.
 */
package lockscreen;

public abstract class UiCompatHelper {
    public static void applyLineBreakStyle(android.widget.TextView textView) {
        textView.setLineBreakWordStyle(android.graphics.text.LineBreakConfig.LINE_BREAK_WORD_STYLE_PHRASE);
    }

    public static void registerBackCallback(android.window.OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.activity.z_2 callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
