/*
 * Redraws the password list whenever the flow emits, using the search box's trimmed text as the
 * query. The emitted Boolean is never read, and unlike the entries collector it does not touch the
 * fragment's stored entries.
 */
package com.syvinor.applock.feature.passwordmanager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.flow.FlowCollector

class PasswordListToggleCollector(
    val fragment: PasswordListFragment,
    val searchInput: TextInputEditText,
    val emptyView: View,
    val loadingView: View,
    val recyclerView: RecyclerView,
    val errorView: View,
    val countView: TextView,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val query = searchInput.text?.toString().orEmpty().trim()
        fragment.renderList(query, emptyView, loadingView, recyclerView, errorView, countView)
    }
}
