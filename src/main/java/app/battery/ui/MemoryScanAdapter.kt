/*
 * Lists memory scan entries in a RecyclerView, one row per MemoryScanData, and clears them in
 * steps. setItems replaces the whole list, while clearFirstItem marks the next row cleaned,
 * returns its package name and, on every fifth call, drops the top rows. Each bound row shows the
 * app's icon, resolved through PackageManager and loaded by Glide, with a file icon when the app
 * or its icon cannot be read. The cleanedCount field is the cursor these steps share, and it
 * resets when rows are removed.
 */
package app.battery.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.junk.data.ToggleState
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.MemoryScanData

class MemoryScanAdapter(context : Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val glide : RequestManager

    private val packageManager : PackageManager

    private val items : MutableList<MemoryScanData>

    /**
     * One-based count of rows marked in the current batch of five; row cleanedCount-1 is the last
     * one marked.
     */
    private var cleanedCount : Int

    private val context : Context

    init{
        glide = Glide.with(context)
        packageManager = context.packageManager
        items = mutableListOf()
        cleanedCount = 0
        this.context = context
    }

    public override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemoryScanViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.viewholder_memory_intro,viewGroup,false))
    }

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        with(viewHolder as MemoryScanViewHolder)
        {
            // A row marked False hides its icon; rows in any other state show it.
            if (items[position].memoryCleaned == ToggleState.False)
            {
                vmi_iv_icon.visibility = View.INVISIBLE
            }

            else {
                vmi_iv_icon.visibility = View.VISIBLE
                try {
                    // The lookup throws NameNotFoundException when the package is not installed,
                    // and the catch below turns that into the fallback file icon.
                    var packageInfo: ApplicationInfo = packageManager.getApplicationInfo(items[position].packageName, PackageManager.GET_META_DATA)
                    glide.load(packageManager.getResourcesForApplication(packageInfo).getDrawable(packageInfo.icon, context.theme)).apply(
                        RequestOptions().error(R.drawable.file_icon)).into(vmi_iv_icon)
                }
                catch (ex: Exception)
                {
                    ex.printStackTrace()
                    glide.load(R.drawable.file_icon).into(vmi_iv_icon)
                }
                catch (ex: OutOfMemoryError)
                {
                    ex.printStackTrace()
                    glide.load(R.drawable.file_icon).into(vmi_iv_icon)
                }

            }

            var packageName : String = items[position].packageName

            // This load runs for every row whatever its toggle state, so the icon view is always
            // given a drawable, even when it is hidden.
            try {
                var packageInfo: ApplicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                glide.load(
                    packageManager.getResourcesForApplication(packageInfo).getDrawable(
                        packageInfo.icon,
                        context.theme
                    )
                ).apply(
                    RequestOptions().error(R.drawable.file_icon)
                ).into(vmi_iv_icon)
            }
            catch (ex: Exception)
            {
                ex.printStackTrace()
                glide.load(R.drawable.file_icon).into(vmi_iv_icon)
            }
            catch (ex: OutOfMemoryError)
            {
                ex.printStackTrace()
                glide.load(R.drawable.file_icon).into(vmi_iv_icon)
            }

        }
    }

    public override fun getItemCount(): Int {
        return items.size
    }

    public fun setItems(_mutableList : List<MemoryScanData>)
    {
        items.clear()
        items.addAll(_mutableList)
        notifyDataSetChanged()
    }

    public fun clearAllItems()
    {
        items.clear()
        notifyDataSetChanged()
    }

    public fun clearFirstItem(): String
    {
        if (items.size > 0)
        {

            var packageName : String = ""

            // Example with seven rows: calls one to five mark rows 0 to 4 and return their names,
            // and the fifth call then removes those five, leaving two rows and a count of zero.
            // With three rows, calls four and five fail this check, mark nothing and return an
            // empty name.
            if (++cleanedCount <= items.size)
            {
                items[cleanedCount-1].memoryCleaned = ToggleState.False
                packageName = items[cleanedCount-1].packageName
                notifyItemChanged(cleanedCount-1)
            }

            // after every fifth call, drop up to five rows from the top
            if(cleanedCount % 5 == 0)
            {
                cleanedCount = 0
                var toRemove : Int = if (items.size < 5) items.size else 5

                for (i in 0 until toRemove)
                {
                    items.removeAt(0)
                }

                // A single range notification for the removed top rows lets the list animate them
                // out together.
                notifyItemRangeRemoved(0,toRemove)
            }

            return packageName
        }
        // An empty list returns the literal "false" instead of a package name.
        return "false"
    }


    private inner class MemoryScanViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
    {
        val vmi_iv_icon : AppCompatImageView

        init{
            vmi_iv_icon = itemView.findViewById<AppCompatImageView>(R.id.vmi_iv_icon)
        }
    }

    companion object
}
