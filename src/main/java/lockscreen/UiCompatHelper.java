package lockscreen;

public abstract class UiCompatHelper {
    public static void applyLineBreakStyle(android.widget.TextView textView) {
        // 1 is LINE_BREAK_WORD_STYLE_PHRASE.
        textView.setLineBreakWordStyle(1);
    }

    public static void registerBackCallback(android.window.OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.activity.z_2 callback) {
        // Priority 0 is PRIORITY_DEFAULT.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
