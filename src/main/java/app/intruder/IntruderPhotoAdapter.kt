package app.intruder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidbase.localize.LocalizeDateTime
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.business.intruder.IntruderInfo
import com.syvinor.applock.business.intruder.IntruderListActivity
import com.syvinor.applock.business.intruder.IntruderOneActivity
import java.io.File

/**
 * Grid of the intruder records held by [IntruderListActivity]. In selection mode a tap toggles the
 * record in the activity's selection cache; otherwise it opens the record on its own screen.
 */
class IntruderPhotoAdapter(val host: IntruderListActivity) :
    RecyclerView.Adapter<IntruderPhotoViewHolder>() {

    @JvmField
    var selectionModeEnabled = false

    private fun item(position: Int): IntruderInfo = host.intruders[position] as IntruderInfo

    override fun getItemCount(): Int = host.intruders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntruderPhotoViewHolder =
        IntruderPhotoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mainmenu_intruder_selfie_photo_info_item, parent, false))

    override fun onBindViewHolder(holder: IntruderPhotoViewHolder, position: Int) {
        val info = item(position)
        host.requestManager.load(File(info.intruderPhotoPath ?: "")).centerCrop().into(holder.photoView)
        holder.logo.setImageDrawable(info.icon)
        holder.appName.text = info.attackedAppName
        holder.dateTime.text = LocalizeDateTime.get(LocalizeDateTime.TYPE.YMDHM, info.attackedDateTime)
        holder.checked.visibility = if (selectionModeEnabled) View.VISIBLE else View.GONE
        holder.checked.setImageResource(if (info.isChecked) R.drawable.header_check_box_on else R.drawable.header_check_box_off)
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    private fun onItemClick(position: Int) {
        if (position == RecyclerView.NO_POSITION || position >= itemCount) return
        val info = item(position)
        if (!selectionModeEnabled) {
            host.startActivity(
                Intent(host, IntruderOneActivity::class.java)
                    .putExtra(IntruderOneActivity::class.java.canonicalName, info.attackedSeq)
            )
            return
        }
        info.isChecked = !info.isChecked
        if (info.isChecked) IntruderListActivity.cache.put(info.attackedSeq, info)
        else IntruderListActivity.cache.remove(info.attackedSeq)
        notifyItemChanged(position)
        IntruderListClickListener.updateSelectionButtons(host)
    }

}

/** One cell of the intruder grid. */
class IntruderPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val photoView: ImageView = view.findViewById(R.id.mispii_iv_intruder)
    val logo: ImageView = view.findViewById(R.id.mispii_iv_applogo)
    val appName: TextView = view.findViewById(R.id.mispii_tv_appname)
    val dateTime: TextView = view.findViewById(R.id.mispii_tv_datetime)
    val checked: ImageView = view.findViewById(R.id.mispii_iv_checked)
}
