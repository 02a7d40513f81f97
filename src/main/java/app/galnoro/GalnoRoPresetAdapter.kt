/*
 * Lists every preset from GalnoRoPresetManager in a RecyclerView and shows the check image only on
 * the row whose id equals selectedId. Tapping a row just hands that preset to onPresetSelected.
 * The adapter never changes its own selection, so the caller must call setSelectedId to move the
 * check mark.
 */
package app.galnoro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

class GalnoRoPresetAdapter(
    val onPresetSelected: (GalnoRoPreset) -> Unit,
) : RecyclerView.Adapter<GalnoRoPresetAdapter.PresetViewHolder>() {
    class PresetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ifip_iv_icon)
        val label: AutoSetText = view.findViewById(R.id.ifip_tv_label)
        val checked: ImageView = view.findViewById(R.id.ifip_iv_checked)
    }

    /**
     * Read once when the adapter is built; adapter positions index straight into this list.
     */
    private val presets = GalnoRoPresetManager.getAllPresets()
    var selectedId: String = GalnoRoPreset.ID_DEFAULT
        private set

    /**
     * Redraws only the row losing the check and the row gaining it. An id not in the list gives
     * index -1, and that row is skipped: going from default to an unknown id refreshes only row 0.
     */
    fun setSelectedId(id: String) {
        if (selectedId == id) return
        val prev = presets.indexOfFirst { it.id == selectedId }
        selectedId = id
        val next = presets.indexOfFirst { it.id == selectedId }
        if (prev >= 0) notifyItemChanged(prev)
        if (next >= 0) notifyItemChanged(next)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fake_icon_preset, parent, false)
        return PresetViewHolder(view)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val preset = presets[position]
        val context = holder.itemView.context

        holder.icon.setImageResource(preset.previewIconRes)
        SRMapper.instance.set(holder.label, preset.labelRes)
        holder.checked.visibility =
            if (preset.id == selectedId) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            onPresetSelected(preset)
        }
    }

    override fun getItemCount(): Int = presets.size
}
