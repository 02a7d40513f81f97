/*
 * FlowCollector for DocumentBrowserActivity that reacts to each emitted map of DocType to count.
 * It restyles the tab labels, then rebinds the file count, in that order. The map's contents are
 * not read here, and each emit finishes at once with Unit.
 */
package com.syvinor.applock.feature.docviewer.browser;

import com.syvinor.applock.feature.docviewer.model.DocType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.Map;

public final class FileCountCollector implements FlowCollector {
    public final DocumentBrowserActivity activity;

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Bridges the untyped interface method to the typed one. A value that is not a Map throws
        // ClassCastException.
        return emit((Map<DocType, Integer>) obj, continuation);
    }

    public final Object emit(Map<DocType, Integer> map, Continuation<? super Unit> continuation) {
        DocumentBrowserActivity activity = this.activity;
        activity.styleTabLabels();
        activity.bindFileCount();
        return Unit.INSTANCE;
    }

    public FileCountCollector(DocumentBrowserActivity activity) {
        this.activity = activity;
    }
}
