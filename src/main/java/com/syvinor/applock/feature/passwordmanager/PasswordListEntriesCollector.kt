/*
 * Handles each new list of password entries a flow emits. It stores the list on the fragment, then
 * redraws the list filtered by the search box's current text. The store happens before the render
 * call.
 */
package com.syvinor.applock.feature.passwordmanager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.flow.FlowCollector

class PasswordListEntriesCollector(
    val fragment: PasswordListFragment,
    val searchInput: TextInputEditText,
    val emptyView: View,
    val loadingView: View,
    val recyclerView: RecyclerView,
    val errorView: View,
    val countView: TextView,
) : FlowCollector<List<PasswordEntry>> {
    override suspend fun emit(value: List<PasswordEntry>) {
        fragment.entries = value
        // A null Editable becomes an empty query, and trimming makes "  mail " filter the same as
        // "mail".
        val query = searchInput.text?.toString().orEmpty().trim()
        fragment.renderList(query, emptyView, loadingView, recyclerView, errorView, countView)
    }
}
