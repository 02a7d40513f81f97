/*
 * Lists user apps in a RecyclerView, each row showing the app's name and icon, plus a lock or
 * unlock marker chosen by isPopupOn. setItems replaces the whole list, and setSelectedPosition
 * changes one entry's flag and redraws only that row. The system UI package is shown with a fixed
 * string and the recent apps icon instead of its installed name and icon. Every row sends clicks
 * on its layout, icon and name to the one listener passed to the constructor.
 */
package app.lock.ui.main

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.realm.UserAppRealm
import app.strings.StringResources
import app.util.device.ImageUtils
import com.bumptech.glide.RequestManager

class MainItemAdapter(_context: Context, onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context = _context
    private val clickListener = onClickListener
    private val apps: MutableList<UserAppRealm> = mutableListOf()
    /**
     * The Glide requests are tied to the context passed in, so loads follow that context's
     * lifecycle.
     */
    private val glide: RequestManager = com.bumptech.glide.Glide.with(_context)

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (apps.size >= position) {
            val userAppRealm = apps[position]
            viewHolder as ViewHolder
            if("com.android.systemui" == userAppRealm.appPackage){
                StringResources.instance.set(viewHolder.vmi_tv_app_name, R.string.SBUA0200)
                glide.load(R.drawable.recent_apps_icon).into(viewHolder.vmi_imageview_app_icon)

            } else{
                viewHolder.vmi_tv_app_name.text = userAppRealm.appName
                // An uninstalled package throws NameNotFoundException; the trace is printed and
                // the icon is cleared, while the name is still set.
                try {
                    context.packageManager?.let {
                        it.getApplicationInfo(userAppRealm.appPackage, PackageManager.GET_META_DATA).also { session ->
                            glide.load(session.loadIcon(it)).into(viewHolder.vmi_imageview_app_icon)
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    // Clearing cancels any load still pending for this recycled view, so an icon
                    // from an earlier row cannot arrive after the image has been emptied.
                    glide.clear(viewHolder.vmi_imageview_app_icon)
                    viewHolder.vmi_imageview_app_icon.setImageDrawable(null)
                }
            }


            // This is set on every bind, because a recycled view still shows the marker of the row
            // it held before.
            viewHolder.vmi_tv_app_name.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ImageUtils.getDrawableByResourcesId(context.resources,if (userAppRealm.isPopupOn) R.drawable.lock_icon else R.drawable.unlock_icon, context),
                    null)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.viewholder_main_item,
                viewGroup,
                false))
    }

    fun setItems(_userAppRealmList: List<UserAppRealm>) {
        apps.clear()
        apps.addAll(_userAppRealmList)
        // This does a full refresh, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun setSelectedPosition(_position: Int, _isPopupOn: Boolean) {
        // Positions outside the list are ignored: with 3 apps, position 3 or -1 changes nothing.
        if(_position in apps.indices) {
            apps[_position].setPopupOn(_isPopupOn)
            notifyItemChanged(_position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vmi_constraintlayout_main: ConstraintLayout = itemView.findViewById(R.id.vmi_constraintlayout_main)
        val vmi_imageview_app_icon: AppCompatImageView = itemView.findViewById(R.id.vmi_imageview_app_icon)
        val vmi_tv_app_name: AutoSetText = itemView.findViewById(R.id.vmi_tv_app_name)

        init {
            // All three views share one listener, which receives only the tapped view and no
            // position.
            vmi_constraintlayout_main.setOnClickListener(clickListener)
            vmi_imageview_app_icon.setOnClickListener(clickListener)
            vmi_tv_app_name.setOnClickListener(clickListener)
        }
    }
}
