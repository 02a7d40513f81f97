/*
 * Whenever the document type changes, null included, updates the header select button unless
 * multi-select is active, enabling it only when documents are displayed.
 */
package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.feature.docviewer.model.DocType

class DocTypeCollector(private val activity: DocumentBrowserActivity) :
        kotlinx.coroutines.flow.FlowCollector<DocType?> {
        override suspend fun emit(value: DocType?) {
            if (!activity.viewModel.isMultiSelect.value) {
                activity.binding.btnHeaderSelect.isEnabled =
                    activity.viewModel.getDisplayedDocuments().isNotEmpty()
            }
        }
    }
