/*
 * Handles the page editor's buttons, with the mode choosing the action: 0 routes through the back
 * dispatcher, 1 is a bulk action that depends on the editor mode, 2 builds the result intent and
 * asks for save confirmation, 3 flips keepRest, 4 refreshes the title, and any other mode acts on
 * the page currently shown. Mode 1 and the per-page mode change the activity's removedPages set
 * and rotations map, which mode 2 later turns into intent extras. After such a change they notify
 * the adapter and call refreshUi, so the grid and controls stay in step. No result is set here
 * directly; once confirmed, PdfPageEditorResultAction does that, or PdfActivityConfirmAction in
 * split mode.
 */
package com.syvinor.applock.feature.pdftools;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.IntIterator;

public final class PdfPageEditorClickListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final PdfPageEditorActivity activity;

    public PdfPageEditorClickListener(PdfPageEditorActivity pdfPageEditorActivity, int mode) {
        this.mode = mode;
        this.activity = pdfPageEditorActivity;
    }

    @Override
    public final void onClick(View view) {
        // Stays 0 when no document is loaded; extract mode then finds the marked count >= 0 and
        // returns without a result.
        int documentPageCount = 0;
        switch (this.mode) {
            case 0:
                // Goes through the dispatcher instead of calling finish(), so a registered
                // OnBackPressedCallback gets the press.
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                PdfPageEditorActivity pdfPageEditorActivity = this.activity;
                Map map = pdfPageEditorActivity.rotations;
                Set set = pdfPageEditorActivity.removedPages;
                if (pdfPageEditorActivity.isDeleteMode()) {
                    PdfDocumentRenderer pdfDocumentRenderer = pdfPageEditorActivity.document;
                    // With no document loaded, the bulk delete action does nothing.
                    if (pdfDocumentRenderer != null) {
                        int pageCount = pdfDocumentRenderer.getPageCount();
                        // Works as a toggle. When the set already holds pageCount - 1 entries it is
                        // cleared; otherwise page indices are added until one page stays unmarked,
                        // and the set ignores any already present.
                        if (set.size() >= pageCount - 1) {
                            set.clear();
                        } else {
                            // Example: with 5 pages and only index 3 marked, pages 0, 1 and 2 are
                            // added to reach 4 marks, and page 4 stays unmarked. With a single
                            // page the limit is 0, so the branch above always clears instead.
                            for (int p = 0; p < pageCount && set.size() < pageCount - 1; p++) {
                                set.add(Integer.valueOf(p));
                            }
                        }
                        RecyclerView.Adapter adapter = pdfPageEditorActivity.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        pdfPageEditorActivity.refreshUi();
                    }
                } else {
                    if (pdfPageEditorActivity.isRotateMode()) {
                        PdfDocumentRenderer pdfDocumentRenderer2 = pdfPageEditorActivity.document;
                        // With no document loaded, this break also skips the adapter refresh.
                        if (pdfDocumentRenderer2 == null) {
                            break;
                        }
                        // Turn every page a further 90 degrees.
                        Iterator it = kotlin.ranges.RangesKt.until(0, pdfDocumentRenderer2.getPageCount()).iterator();
                        while (it.hasNext()) {
                            int nextInt = ((IntIterator) it).nextInt();
                            Integer valueOf = Integer.valueOf(nextInt);
                            Integer num = (Integer) map.get(Integer.valueOf(nextInt));
                            // A page with no entry counts as 0 degrees. Values stay in 0..270, so
                            // a page turned four times is back to 0, and mode 2 leaves it out.
                            int degrees = num != null ? num.intValue() : 0;
                            map.put(valueOf, Integer.valueOf((degrees + 90) % 360));
                        }
                    } else if (set.isEmpty()) {
                        break;
                    } else {
                        set.clear();
                    }
                    RecyclerView.Adapter adapter2 = pdfPageEditorActivity.adapter;
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                    }
                    pdfPageEditorActivity.refreshUi();
                    break;
                }
                break;
            case 2:
                PdfPageEditorActivity pdfPageEditorActivity2 = this.activity;
                Set set2 = pdfPageEditorActivity2.removedPages;
                Intent intent = new Intent();
                // Each branch either fills the intent and falls through to the shared confirmation
                // below, or returns early without any dialog.
                switch (pdfPageEditorActivity2.currentMode()) {
                    case DELETE:
                        if (!set2.isEmpty()) {
                            // Sorted ascending, so the receiver gets page indices in document
                            // order, not in the order they were marked.
                            intent.putExtra("result_removed_pages", kotlin.collections.CollectionsKt.toIntArray(kotlin.collections.CollectionsKt.sorted(set2)));
                            break;
                        } else {
                            return;
                        }
                    case ROTATE:
                        LinkedHashMap linkedHashMap = pdfPageEditorActivity2.rotations;
                        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                        // Only entries that are not a multiple of 360 are kept, so pages turned
                        // back to 0 are not reported.
                        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                            if (((Number) entry.getValue()).intValue() % 360 != 0) {
                                linkedHashMap2.put(entry.getKey(), entry.getValue());
                            }
                        }
                        if (!linkedHashMap2.isEmpty()) {
                            // The page and degree arrays are parallel. Both iterate the same
                            // LinkedHashMap keys in insertion order, so index i of one matches
                            // index i of the other; for example, {2=90, 0=180} gives pages [2, 0]
                            // and degrees [90, 180].
                            intent.putExtra("result_rotated_pages", kotlin.collections.CollectionsKt.toIntArray(linkedHashMap2.keySet()));
                            Set keySet = linkedHashMap2.keySet();
                            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(keySet, 10));
                            Iterator it2 = keySet.iterator();
                            while (it2.hasNext()) {
                                arrayList.add(Integer.valueOf(((Number) kotlin.collections.MapsKt.getValue(linkedHashMap2, Integer.valueOf(((Number) it2.next()).intValue()))).intValue()));
                            }
                            intent.putExtra("result_rotated_degrees", kotlin.collections.CollectionsKt.toIntArray(arrayList));
                            break;
                        } else {
                            return;
                        }
                    case EXTRACT:
                        if (!set2.isEmpty()) {
                            int size = set2.size();
                            PdfDocumentRenderer pdfDocumentRenderer3 = pdfPageEditorActivity2.document;
                            if (pdfDocumentRenderer3 != null) {
                                documentPageCount = pdfDocumentRenderer3.getPageCount();
                            }
                            // If every page is marked, or no document is loaded, nothing would be
                            // left out, so no result is offered.
                            if (size >= documentPageCount) {
                                return;
                            }
                            intent.putExtra("result_kept_pages", kotlin.collections.CollectionsKt.toIntArray(kotlin.collections.CollectionsKt.sorted(set2)));
                            // Carries the flag that mode 3 toggles.
                            intent.putExtra("result_keep_rest", pdfPageEditorActivity2.keepRest);
                            break;
                        } else {
                            return;
                        }
                    case EXPORT:
                        if (!set2.isEmpty()) {
                            // Unlike extract, export accepts a selection that covers every page.
                            intent.putExtra("result_export_pages", kotlin.collections.CollectionsKt.toIntArray(kotlin.collections.CollectionsKt.sorted(set2)));
                            break;
                        } else {
                            return;
                        }
                    case SPLIT:
                        // Split mode does not use the intent built here; its confirm action sends
                        // cutAfterPage instead.
                        SaveAsDialog.INSTANCE.confirmSave(pdfPageEditorActivity2, new PdfActivityConfirmAction(pdfPageEditorActivity2, 1));
                        return;
                    default:
                        // Reached only if currentMode returns a value none of the branches above
                        // handles.
                        throw new NoWhenBranchMatchedException();
                }
                // When invoked, this action returns the prepared intent as RESULT_OK and closes
                // the editor.
                SaveAsDialog.INSTANCE.confirmSave(pdfPageEditorActivity2, new PdfPageEditorResultAction(pdfPageEditorActivity2, intent));
                break;
            case 3:
                PdfPageEditorActivity pdfPageEditorActivity3 = this.activity;
                // Flipping this changes result_keep_rest in a later extract result.
                pdfPageEditorActivity3.keepRest = !pdfPageEditorActivity3.keepRest;
                pdfPageEditorActivity3.refreshUi();
                break;
            case 4:
                this.activity.updateTitle();
                break;
            default:
                PdfPageEditorActivity editorActivity = this.activity;
                Set removed = editorActivity.removedPages;
                PdfDocumentRenderer pdfDocumentRenderer4 = editorActivity.document;
                // Without a loaded document, the per-page button does nothing.
                if (pdfDocumentRenderer4 != null) {
                    int pageCount2 = pdfDocumentRenderer4.getPageCount();
                    if (editorActivity.isRotateMode()) {
                        // In rotate mode the per-page button opens the current page instead of
                        // marking it, and no refresh follows here.
                        editorActivity.openPage(editorActivity.currentPage);
                    } else {
                        if (editorActivity.isExportMode() || editorActivity.isExtractMode() || editorActivity.isDeleteMode()) {
                            int page = editorActivity.currentPage;
                            // Unmarking is always allowed. In extract and delete mode a new mark
                            // must leave at least one page unmarked, while export mode may mark
                            // every page. For example, with 3 pages and 2 marked, 3 - 2 = 1 blocks
                            // a third mark.
                            if (removed.contains(page)) {
                                removed.remove(Integer.valueOf(page));
                            } else if (editorActivity.isExportMode() || pageCount2 - removed.size() > 1) {
                                removed.add(Integer.valueOf(page));
                            }
                            RecyclerView.Adapter adapter3 = editorActivity.adapter;
                            if (adapter3 != null) {
                                adapter3.notifyDataSetChanged();
                            }
                        } else {
                            // Split mode: cut after the current page.
                            int cutPage = editorActivity.cutAfterPage = kotlin.ranges.RangesKt.coerceIn(editorActivity.currentPage + 1, 1, pageCount2 - 1);
                            // With 5 pages and currentPage 4, the value 5 is clamped to 4, so the
                            // part after the cut always keeps at least one page; the adapter is
                            // told the same cut so the grid shows it.
                            PdfPageGridAdapter pdfPageGridAdapter = editorActivity.adapter;
                            if (pdfPageGridAdapter != null) {
                                pdfPageGridAdapter.setCut(cutPage);
                            }
                        }
                        // Runs after both the marking and the split paths, so the controls and
                        // title reflect the new mark count or cut.
                        editorActivity.refreshUi();
                        editorActivity.updateTitle();
                    }
                }
                break;
        }
    }
}
