/*
 * Handles pull-to-refresh and the result of a launched activity for the document list fragment,
 * forwarding both to its view model.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class DocumentListCallbacks(
        private val fragment: DocumentListFragment
    ) : SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
        override fun onRefresh() {
            fragment.viewModel.refresh(true)
        }

        override fun onActivityResult(result: ActivityResult) {
            // Long.MIN_VALUE marks a missing document id
            val id = result.data?.getLongExtra("result_doc_id", Long.MIN_VALUE) ?: Long.MIN_VALUE
            // Favorite is toggled only on RESULT_OK with a result_doc_id extra present; a
            // cancelled result or a null intent leaves favorites unchanged.
            if (result.resultCode == Activity.RESULT_OK && id != Long.MIN_VALUE) {
                fragment.viewModel.toggleFavorite(id)
            }
        }
    }
