/*
 * Shows HubEntry items in a RecyclerView rail whose item views are forced to a fixed pixel width.
 * Each bind fills the icon and a label looked up through SRMapper, and it attaches a kind-0
 * ActionClickListener, which hands the tapped entry to listener.
 */
package app.ui.chrome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

/**
 * Smart Hub rail: a horizontal strip of fixed-width entries; a tap hands the
 * entry to [listener].
 */
class HubRailAdapter(
    val items: List<HubEntry>,
    val itemWidthPx: Int,
    val listener: (HubEntry) -> Any?,
) : RecyclerView.Adapter<HubRailAdapter.RailViewHolder>() {

    class RailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once when the holder is created, and rebinding reuses them.
         */
        val icon: AppCompatImageView = itemView.findViewById(R.id.imhr_icon)
        val label: AutoSetText = itemView.findViewById(R.id.imhr_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_main_hub_rail, parent, false)
        // The width is overridden after inflation, so every item gets itemWidthPx whatever width
        // the layout declares.
        view.layoutParams = view.layoutParams.apply { width = itemWidthPx }
        return RailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RailViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.label.text = SRMapper.instance
            .getStringValue(holder.itemView.context, item.labelRes)
        // A new listener is attached on every bind, so a recycled row always reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener(ActionClickListener(this, item, 0))
    }

    override fun getItemCount(): Int = items.size
}
