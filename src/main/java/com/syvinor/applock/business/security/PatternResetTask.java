/*
 * Runnable that, unless the given PasswordAnimation has been stopped, optionally resets the
 * pattern view, sets one node to state 1 and asks the view to refresh that node and redraw.
 */
package com.syvinor.applock.business.security;

public final class PatternResetTask implements Runnable {
    public final PatternLockView.PasswordAnimation pendingCell;
    public final boolean resetFirst;
    public final PatternLockView patternView;
    public final PatternLockView.Node nodeState;

	public PatternResetTask(PatternLockView.PasswordAnimation pendingCell, boolean resetFirst, PatternLockView patternView, PatternLockView.Node nodeState) {
        this.pendingCell = pendingCell;
        this.resetFirst = resetFirst;
        this.patternView = patternView;
        this.nodeState = nodeState;
    }

    @Override
    public void run() {
        // A task still queued after its animation is marked stopped returns here without touching
        // the view.
        if (pendingCell.stopped) {
            return;
        }
        // Resetting before marking the node clears earlier node states first, so only this node
        // shows state 1 afterwards.
        if (resetFirst) {
            this.patternView.reset();
        }
        nodeState.setState(1);
        PatternLockView patternView = this.patternView;
        PatternLockView.Node nodeState = this.nodeState;
        int code = PatternLockView.CODE_PASSWORD_CORRECT;
        patternView.refreshNode(nodeState,
                false);
        this.patternView.invalidate();
    }
}
