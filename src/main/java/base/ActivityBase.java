package base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: keyboard hiding and event-swallowing overlays.
 */
public abstract class ActivityBase extends AppCompatActivity {

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Makes the view with this id consume touches and clicks, so nothing behind it reacts while it
     * is shown. A missing view is ignored.
     */
    public void destroyEvent_touch_click(int viewId) {
        View view = findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> true);
        view.setOnClickListener(v -> { });
    }
}
