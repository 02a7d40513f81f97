package app.pin.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.syvinor.applock.business.security.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.preferences.AppPreferences2;

@RunWith(RobolectricTestRunner.class)
public class PatternSecurityViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PatternSecurityView view;
    private int unlocked;
    private int wrong;

    @Before
    public void setUp() {
        // The saved pattern 1-2-3-6 is stored as "1236".
        AppPreferences2.instance.setLockscreen_lockPassword(context, "1236");
        view = new PatternSecurityView(context, false, true, true);
        view.setOnSecurityListener(new SecurityView.SecurityListener() {
            @Override public void onWrongPassword() { wrong++; }
            @Override public void onSecurityInfo(int retryCount, String passwordInfo) { }
            @Override public void onSucessUnLock() { unlocked++; }
            @Override public void onChangeSecurityMode() { }
        });
        PatternLockView grid = view.patternView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
    }

    /** Draws through the given nodes (1..9, row by row, 100 px apart). */
    private void draw(int... nodes) {
        PatternLockView grid = view.patternView;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = ((nodes[i] - 1) % 3) * 100 + 50, y = ((nodes[i] - 1) / 3) * 100 + 50;
            grid.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void rightPatternUnlocks() {
        draw(1, 2, 3, 6);
        assertEquals(1, unlocked);
        assertEquals(0, wrong);
    }

    @Test
    public void wrongPatternCountsAsWrongEntry() {
        draw(1, 4, 7, 8);
        assertEquals(0, unlocked);
        assertEquals(1, wrong);
    }

    @Test
    public void patternOfFewerThanFourNodesIsRejected() {
        draw(1, 2, 3);
        assertEquals(0, unlocked);
        assertEquals(1, wrong);
    }
}
