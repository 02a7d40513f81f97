/*
 * Re-renders the password list after each edit of the search field, passing the trimmed text as
 * the query. Only afterTextChanged does work; the other two TextWatcher callbacks do nothing.
 */
package com.syvinor.applock.feature.passwordmanager

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PasswordSearchWatcher(
    val fragment: PasswordListFragment,
    val emptyView: View,
    val contentView: View,
    val recyclerView: RecyclerView,
    val headerView: View,
    val countView: TextView,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(editable: Editable?) {
        // A null Editable yields an empty query rather than skipping the render.
        val query = editable?.toString().orEmpty().trim()
        fragment.renderList(query, emptyView, contentView, recyclerView, headerView, countView)
    }
}
