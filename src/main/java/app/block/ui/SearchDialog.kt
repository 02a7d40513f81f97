/*
 * Shows a searchable list of the given apps in a dimmed dialog. Every item is loaded into an
 * adapter marked fully loaded, and each text change filters that adapter. The close button and a
 * task posted on the search field go to dispatcher classes selected by kind.
 */
package app.block.ui

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.ActionDispatcher
import app.dispatch2.ClickDispatcher
import app.dispatch2.TaskRunner
import com.syvinor.applock.R
import dialog.BaseDialog

class SearchDialog(@JvmField val ctx: Context, @JvmField val items: List<AppBlockItem>) : BaseDialog(ctx, R.style.SearchDialogTheme) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { win ->
            val params = WindowManager.LayoutParams()
            // The new LayoutParams replace every earlier window attribute, so only the dim flag
            // and the 0.5 dim amount differ from the defaults.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.5f
            win.attributes = params
        }
        setContentView(R.layout.dialog_search)

        val adapter = AppBlockListAdapter(ctx, { })
        adapter.setListFullyLoaded(true)
        adapter.setItems(items)

        findViewById<FrameLayout>(R.id.ds_fl_close)?.setOnClickListener(ClickDispatcher(this, 4))

        val searchRv = findViewById<RecyclerView>(R.id.ds_rv)
        searchRv?.let { rv ->
            rv.layoutManager = LinearLayoutManager(ctx)
            rv.setHasFixedSize(true)
            rv.adapter = adapter
        }
        val searchEt = findViewById<EditText>(R.id.ds_et)
        searchEt?.apply {
            // A null editable is filtered as an empty string.
            doAfterTextChanged { adapter.filter(it?.toString().orEmpty()) }
            // post queues the task on the field's message queue, so it runs after onCreate has
            // returned.
            post(TaskRunner(this, this@SearchDialog, 10))
        }
    }
}
