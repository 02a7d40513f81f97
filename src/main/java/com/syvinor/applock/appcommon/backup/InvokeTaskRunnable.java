/*
 * Runnable that calls the ViewAction's invoke; variant 0 and every other value take identical
 * branches, so the result is always the same call.
 */
package com.syvinor.applock.appcommon.backup;

public final class InvokeTaskRunnable implements Runnable {
    public final int variant;
    public final ViewAction action;

    public InvokeTaskRunnable(ViewAction viewAction, int variant) {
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
