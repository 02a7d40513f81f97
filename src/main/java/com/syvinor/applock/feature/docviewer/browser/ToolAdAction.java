/*
 * Function0 that, when invoked, asks DocumentBrowserActivity to run a tool ad. It hands over a
 * DocumentPhotoPdfAction built from the same activity and tools list, and returns Unit.
 */
package com.syvinor.applock.feature.docviewer.browser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ToolAdAction implements Function0 {
    public final DocumentBrowserActivity activity;
    public final List tools;

    @Override
    public Object invoke() {
        runAction();
        return Unit.INSTANCE;
    }

    public final void runAction() {
        // A new DocumentPhotoPdfAction is built on every invocation.
        this.activity.runToolAd(new DocumentPhotoPdfAction(this.activity, this.tools));
    }

    public ToolAdAction(DocumentBrowserActivity activity, List tools) {
        this.activity = activity;
        this.tools = tools;
    }
}
