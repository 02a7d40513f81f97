package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.syvinor.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WindowStyleHostTest {

    @Test
    public void hostStylesItsWindowAndOverlaysSwallowTouches() {
        ActivityController<WindowStyleHost> controller = Robolectric.buildActivity(WindowStyleHost.class);
        controller.get().setTheme(R.style.AppTheme);
        WindowStyleHost host = controller.setup().get();
        FrameLayout overlay = new FrameLayout(host);
        int overlayId = android.view.View.generateViewId();
        overlay.setId(overlayId);
        host.setContentView(overlay);

        host.setStatusBarColor();
        host.setWindow();
        host.hideKeyboard();
        host.destroyEvent_touch_click(overlayId);

        assertEquals(Color.BLACK, host.getWindow().getStatusBarColor());
        assertTrue(overlay.isClickable());
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)));
    }
}
