/*
 * Pattern-based SecurityView that inflates one of two layouts, styles the PatternLockView inside
 * it and routes its events through PatternLockController. Each constructor sets the white, styled
 * and size fields and then calls onCreateView. onCreateView finds and styles the pattern view,
 * picks STEP from setupMode, attaches the controllers and finally calls onViewCreated. The setup
 * constructor takes the pattern size from its caller, while the others read it from SP. Security
 * enable and disable only toggle touch on the pattern view.
 */
package com.syvinor.applock.business.security;

import android.content.Context;
import android.graphics.Color;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.storage.SP;

import app.biometric.PatternLockController;
import app.biometric.SecurityView;
import app.image2.PinFeedback;

public class PatternSecurityView extends SecurityView {
    public final int patternSize;
    public final boolean white;
    public final boolean styled;
    public int attemptCount = 0;
    public PatternLockView patternView;

    public PatternSecurityView(Context context, boolean white, boolean styled) {
        super(context, R.layout.security_pattern_view);
        this.white = white;
        this.styled = styled;
        this.patternSize = SP.instance.getLockscreen_patternSize(context);
        this.onCreateView();
    }

    public PatternSecurityView(Context context, boolean white, boolean styled, boolean lockView) {
        super(context, R.layout.security_pattern_view_lock);
        this.white = white;
        this.styled = styled;
        this.patternSize = SP.instance.getLockscreen_patternSize(context);
        this.onCreateView();
    }

    public PatternSecurityView(Context context, int patternSize) {
        super(context, R.layout.security_pattern_view);
        this.white = false;
        this.styled = true;
        // setupMode must be set before onCreateView, because both the vibration setting and STEP
        // are chosen from it there.
        setupMode = true;
        this.patternSize = patternSize;
        this.onCreateView();
    }

    public void onCreateView() {
        this.setPatternLockView();
        // STEP depends on setupMode, so it takes its value only after each constructor has settled
        // the mode.
        STEP = this.setupMode ? 111 : 222;
        // Two separate controller instances handle the pattern callback and the node-touch events,
        // and both are bound to this view.
        this.patternView.setCallBack(new PatternLockController(this));
        this.patternView.setOnNodeTouchListener(new PatternLockController(this));
        this.onViewCreated();
    }

    public void setPatternLockView() {
        // Both layouts must contain sspv_pattern_view, or every later call on patternView fails.
        this.patternView = this.contentView.findViewById(R.id.sspv_pattern_view);
        this.patternView.initNode();
        // Stopping any password animation before styling keeps a fresh view from showing a
        // leftover replay.
        this.patternView.stopPasswordAnim();
        // Touch vibration follows the user preference only when verifying, and setup mode leaves
        // the view's own setting.
        if (!this.setupMode) {
            this.patternView.setEnableVibrate(AppPreference.INSTANCE.isLockTouchVibrate());
        }

        boolean white = this.white;
        int patternSize = this.patternSize;
        boolean styled = this.styled;
        // Non-white uses gray base nodes and white uses white ones. Only when styled are line
        // colours, node drawables and the node animation overridden. setSize runs last in both
        // branches.
        if (!white) {
            this.patternView.setNodeSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_normal_gray));
            if (styled) {
                this.patternView.setLineColor(Color.parseColor("#c3c5e5"));
                this.patternView.setLineCorrectColor(Color.parseColor("#c3c5e5"));
                this.patternView.setLineErrorColor(Color.parseColor("#ffaab4"));
                this.patternView.setNodeHighlightSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_highlighted));
                this.patternView.setNodeCorrectSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_correct));
                this.patternView.setNodeErrorSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_error));
                this.patternView.setNodeOnAnim(R.anim.pattern_lock_node_anim_larger);
            }

            this.patternView.setSize(patternSize);
        } else {
            this.patternView.setNodeSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_normal_white));
            if (styled) {
                // -1 as an ARGB int is opaque white, so the normal line matches the white nodes.
                this.patternView.setLineColor(-1);
                this.patternView.setLineCorrectColor(Color.parseColor("#4e5a96"));
                this.patternView.setLineErrorColor(Color.parseColor("#f9364d"));
                // The highlight drawable is the same white node as the normal one, so touched
                // nodes differ only through the enlarge animation.
                this.patternView.setNodeHighlightSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_normal_white));
                this.patternView.setNodeCorrectSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_correct));
                this.patternView.setNodeErrorSrc(this.getResources().getDrawable(R.drawable.pattern_lock_dot_node_error));
                this.patternView.setNodeOnAnim(R.anim.pattern_lock_node_anim_larger);
            }

            this.patternView.setSize(patternSize);
        }
    }


    @Override
    public void onSecurityEnable() {
        this.patternView.setTouchEnabled(true);
    }

    @Override
    public void onSecurityDisable() {
        this.patternView.setTouchEnabled(false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public final void handleWrongPassword() {
        super.handleWrongPassword();
        // Wrong-attempt feedback is skipped while a new pattern is being set, because a mismatch
        // there is not a failed unlock.
        if (!setupMode) {
            PinFeedback.INSTANCE.onWrong(getContext());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stopping the animation on destroy prevents pending replays from driving a view that is
        // going away.
        if (this.patternView != null) {
            this.patternView.stopPasswordAnim();
        }

    }

    @Override
    public boolean performClick() {
        // The click is always reported as handled, whatever the superclass returned.
        super.performClick();
        return true;
    }

    @Override
    public final void resetView() {
    }
}
