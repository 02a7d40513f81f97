/*
 * FlowCollector that passes each emitted PdfViewerViewModel.FitMode to
 * PdfViewerActivity.applyFitMode and finishes at once with Unit.
 */
package com.syvinor.applock.feature.docviewer.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FitModeCollector implements FlowCollector {
    public final PdfViewerActivity activity;

    public final Object emit(PdfViewerViewModel.FitMode fitMode, Continuation<? super Unit> continuation) {
        activity.applyFitMode(fitMode);
        return Unit.INSTANCE;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Casts at the interface boundary, so the flow must carry FitMode values or a
        // ClassCastException is thrown.
        return emit((PdfViewerViewModel.FitMode) obj, (Continuation<? super Unit>) continuation);
    }

    public FitModeCollector(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
