/*
 * Pattern-based SecurityView. It finds the PatternLockView in the inflated layout, styles it by
 * the theme and animation flags, and wires PatternNodeTouchListener and PatternFinishListener,
 * which share touchCount and STEP with this view. Verification and the step rules come from
 * SecurityView; this class maps enable and disable to touch input and stops the pattern animation
 * on destroy.
 */
package app.pin.view;

import android.content.Context;
import android.graphics.Color;

import com.syvinor.applock.R;
import com.syvinor.applock.business.security.PatternLockView;

public class PatternSecurityView extends SecurityView {

    public PatternLockView patternView;
    public int touchCount = 0;
    public boolean whiteTheme = false;
    public boolean animated = true;

    /**
     * The one-argument form is the set-a-new-pattern mode: verifyMode true makes onCreateView
     * start at STEP_SET.
     */
    public PatternSecurityView(Context context) {
        super(context, R.layout.security_pattern_view);
        this.verifyMode = true;
        onCreateView();
    }

    /**
     * whiteTheme and animated must be assigned before onCreateView, because setPatternLockView
     * reads them. verifyMode stays false, so drawings are checked against the stored lock-screen
     * password.
     */
    public PatternSecurityView(Context context, boolean whiteTheme, boolean animated) {
        super(context, R.layout.security_pattern_view);
        this.whiteTheme = whiteTheme;
        this.animated = animated;
        onCreateView();
    }

    /**
     * Same as the three-argument form, but it inflates security_pattern_view_lock.
     */
    public PatternSecurityView(Context context, boolean whiteTheme, boolean animated, boolean isLockScreen) {
        super(context, R.layout.security_pattern_view_lock);
        this.whiteTheme = whiteTheme;
        this.animated = animated;
        onCreateView();
    }

    @Override
    public void notifyWrong() {
        super.notifyWrong();
    }

    /**
     * Left empty, so the reset that notifyWrong posts after a wrong drawing changes nothing here.
     */
    @Override
    public void reset() {

    }

    @Override
    public void destroy() {
        super.destroy();
        if (patternView != null) {
            patternView.stopPasswordAnim();
        }
    }

    public void onCreateView() {
        setPatternLockView();
        // Set mode starts by recording a pattern; otherwise the first drawing is checked against
        // the stored password.
        STEP = verifyMode ? STEP_SET : STEP_CONFIRM;

        patternView.setCallBack(new PatternFinishListener(this));

        patternView.setOnNodeTouchListener(new PatternNodeTouchListener(this));
        onViewCreated();
    }

    @Override
    public void onSecurityDisable() {
        patternView.setTouchEnabled(false);
    }


    @Override
    public void onSecurityEnable() {
        patternView.setTouchEnabled(true);
    }


    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }


    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }


    /**
     * Must run after the SecurityView constructor has inflated the layout, because it looks up the
     * pattern view in contentView. Without animation, only the normal node image and setSize(3)
     * are applied. With animation, line and node images for the highlight, correct and error
     * states and the node animation are set as well.
     */
    public void setPatternLockView() {
        patternView = contentView.findViewById(R.id.sspv_pattern_view);
        patternView.initNode();
        patternView.stopPasswordAnim();
        if (!this.whiteTheme) {
            patternView.setNodeSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_normal_gray));
            if (this.animated) {
                patternView.setLineColor(Color.parseColor("#c3c5e5"));
                patternView.setLineCorrectColor(Color.parseColor("#c3c5e5"));
                patternView.setLineErrorColor(Color.parseColor("#ffaab4"));
                patternView.setNodeHighlightSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_highlighted));
                patternView.setNodeCorrectSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_correct));
                patternView.setNodeErrorSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_error));
                patternView.setNodeOnAnim(R.anim.pattern_lock_node_anim_larger);
            }
            patternView.setSize(3);
        } else {
            patternView.setNodeSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_normal_white));
            if (this.animated) {
                patternView.setLineColor(Color.WHITE);
                patternView.setLineCorrectColor(Color.parseColor("#4e5a96"));
                patternView.setLineErrorColor(Color.parseColor("#f9364d"));
                patternView.setNodeHighlightSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_normal_white));
                patternView.setNodeCorrectSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_correct));
                patternView.setNodeErrorSrc(getResources().getDrawable(R.drawable.pattern_lock_dot_node_error));
                patternView.setNodeOnAnim(R.anim.pattern_lock_node_anim_larger);
            }
            patternView.setSize(3);
        }
    }
}
