/*
 * Shows MenuData rows for the lock screen overflow menu. Every row gets the single click listener
 * passed in, and that listener finds the row again from its holder. setItems replaces the whole
 * list and redraws all rows.
 */
package lockscreen

import android.view.LayoutInflater
import android.view.View

import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.menu.MenuData

/**
 * RecyclerView adapter for the lock screen overflow menu items.
 */
class MenuAdapter(private val itemClickListener: View.OnClickListener) :
    androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val items: MutableList<MenuData> = ArrayList<MenuData>()

    inner class MenuViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val lami_textview: AutoSetText = itemView.findViewById<AutoSetText>(R.id.lami_textview)

        init {
            // The listener is attached once for each created holder, not on each bind, so recycled
            // rows keep it.
            itemView.setOnClickListener(this@MenuAdapter.itemClickListener)
        }
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.lock_appbar_munu_item, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = holder as MenuViewHolder
        // The text size is forced to 15 dp on every bind, which overrides any size set in the
        // layout.
        vh.lami_textview.setText(items.get(position).resString)
        vh.lami_textview.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 15f)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(itemList: List<MenuData>) {
        items.clear()
        items.addAll(itemList)
        // A full refresh is used because the new list may differ from the old one in size and
        // order.
        notifyDataSetChanged()
    }
}
