/*
 * Acts as a confirmation callback, with a mode choosing one of three actions on a PDF activity:
 * mode 0 refreshes the page editor, mode 1 returns the editor's split point and closes it, and any
 * other mode returns the merge screen's chosen file order and closes it. The stored activity must
 * have the type its mode casts to, or the cast throws ClassCastException. Each branch yields Unit,
 * so the object can be passed wherever a Kotlin Function0 is expected, such as
 * SaveAsDialog.confirmSave.
 */
package com.syvinor.applock.feature.pdftools;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class PdfActivityConfirmAction implements Function0 {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final AppCompatActivity activity;

    public PdfActivityConfirmAction(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit;
        AppCompatActivity appCompatActivity = this.activity;
        switch (this.mode) {
            case 0:
                PdfPageEditorActivity pdfPageEditorActivity = (PdfPageEditorActivity) appCompatActivity;
                pdfPageEditorActivity.refreshUi();
                unit = kotlin.Unit.INSTANCE;
                break;
            case 1:
                PdfPageEditorActivity pdfPageEditorActivity2 = (PdfPageEditorActivity) appCompatActivity;
                // Sent as stored; the page editor's split-mode click sets it to currentPage + 1,
                // clamped to the range 1..pageCount-1.
                int cutAfterPage = pdfPageEditorActivity2.cutAfterPage;
                Intent putExtra = new Intent().putExtra("result_cut_after_page", cutAfterPage);
                pdfPageEditorActivity2.setResult(Activity.RESULT_OK, putExtra);
                pdfPageEditorActivity2.finish();
                unit = kotlin.Unit.INSTANCE;
                break;
            default:
                PdfMergeArrangeActivity pdfMergeArrangeActivity = (PdfMergeArrangeActivity) appCompatActivity;
                ArrayList<PdfMergeArrangeActivity.SourceItem> arrayList = pdfMergeArrangeActivity.sources;
                // Pre-sized to the number of sources.
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                // Each entry is the original index of the source now at that list position, so
                // entry i tells which input comes i-th; for example, swapping the first two of
                // three sources gives [1, 0, 2].
                for (PdfMergeArrangeActivity.SourceItem sourceItem : arrayList) {
                    arrayList2.add(Integer.valueOf(sourceItem.getOriginalIndex()));
                }
                int[] intArray = kotlin.collections.CollectionsKt.toIntArray(arrayList2);
                Intent intent = new Intent();
                // The caller gets the order as a successful result.
                pdfMergeArrangeActivity.setResult(Activity.RESULT_OK, intent.putExtra("order", intArray));
                pdfMergeArrangeActivity.finish();
                unit = kotlin.Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
