/*
 * Runnable that calls the ViewAction's invoke; both variant branches do the same thing, so the
 * variant value does not change the outcome.
 */
package com.syvinor.applock.appcommon.backup;

public final class InvokeActionRunnable implements Runnable {
    public final int variant;
    public final ViewAction action;

    public InvokeActionRunnable(ViewAction viewAction, int variant) {
        this.variant = variant;
        this.action = viewAction;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                this.action.invoke();
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}
