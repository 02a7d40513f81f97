/*
 * Shows the user's apps in a RecyclerView, one row each with name, icon, lock state and, for two
 * specific packages, a description. setItems fills the list, dropping any package found in
 * PackageInstallerGuard.pkgInstallerSet. onBindViewHolder then reads each row's icon from
 * PackageManager and loads it through Glide. The two package labels used in descriptions are read
 * once at construction. setSelectedPosition changes one item's isPopupOn and redraws only that
 * row. The one click listener passed in is shared by every row, so the listener itself has to work
 * out which row was tapped.
 */
package app.home

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidbase.text.Spannabler
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.applist2.PackageInstallerGuard
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.realm.UserAppRealm

class AppListAdapter(_context: Context, onClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Label of com.google.android.apps.bard, read once in init; empty when the lookup fails, which
     * hides both descriptions in onBindViewHolder.
     */
    private val bardAppName: String
    /**
     * Attached in AppViewHolder to each row's container, icon and name views.
     */
    private val clickListener = onClickListener
    private val context = _context
    private val glide: RequestManager
    /**
     * Label of com.google.android.googlequicksearchbox, read once in init, or empty when the
     * lookup fails.
     */
    private val googleAppName: String
    /**
     * Rows in display order; positions in onBindViewHolder and setSelectedPosition index into this
     * list, which setItems replaces as a whole.
     */
    private val items: ArrayList<UserAppRealm> = ArrayList<UserAppRealm>()

    init {
        // Any exception, such as the package not being installed, gives an empty label instead of
        // failing construction.
        bardAppName = try {
            val packageManager = this.context.getPackageManager()
            val packageInfo = packageManager.getApplicationInfo("com.google.android.apps.bard", PackageManager.GET_META_DATA)
            packageInfo.loadLabel(packageManager).toString()
        } catch (e: Exception) {
            ""
        }
        googleAppName = try {
            val packageManager = this.context.getPackageManager()
            val packageInfo = packageManager.getApplicationInfo("com.google.android.googlequicksearchbox", PackageManager.GET_META_DATA)
            packageInfo.loadLabel(packageManager).toString()
        } catch (e: Exception) {
            ""
        }
        // One RequestManager tied to the context, reused for every row's icon load and clear.
        this.glide = Glide.with(this.context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ctx = context
        if (items.size >= position) {
            val item = items.get(position)
            // The cast holds because onCreateViewHolder only creates AppViewHolder.
            val viewHolder = holder as AppViewHolder
            viewHolder.vmi_tv_app_name.text = item.appName
            // A package that can't be found is logged, and its icon is cleared.
            try {
                val packageManager = ctx.getPackageManager()
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(item.appPackage, PackageManager.GET_META_DATA)
                    val drawable = applicationInfo.loadIcon(packageManager)
                    glide.load(drawable).into(viewHolder.vmi_imageview_app_icon)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                // Clearing the request and the drawable stops a recycled row from keeping the icon
                // of the app it showed before.
                glide.clear(viewHolder.vmi_imageview_app_icon)
                viewHolder.vmi_imageview_app_icon.setImageDrawable(null)
            }
            // Each of the two Google apps is described with the other one's label
            val key = item.appPackage
            val str = "com.google.android.googlequicksearchbox"
            if (key == str) {
                // The text names the other app, so both labels must be present. If either is
                // blank, the description is hidden.
                if (bardAppName.isBlank() || googleAppName.isBlank()) {
                    viewHolder.vmi_tv_app_description.setVisibility(View.GONE)
                } else {
                    viewHolder.vmi_tv_app_description.setVisibility(View.VISIBLE)
                    // Both packages use template SBUA1016, and _value_ takes the other app's
                    // label: the quick search row gets bardAppName.
                    val stringValue = SRMapper.instance.getStringValue(ctx, R.string.SBUA1016)
                    val replace = stringValue.replace("_value_", bardAppName)
                    Spannabler.instance.set(viewHolder.vmi_tv_app_description, replace)
                }
            } else if (item.appPackage == "com.google.android.apps.bard") {
                if (bardAppName.isBlank() || googleAppName.isBlank()) {
                    viewHolder.vmi_tv_app_description.setVisibility(View.GONE)
                } else {
                    viewHolder.vmi_tv_app_description.setVisibility(View.VISIBLE)
                    val stringValue2 = SRMapper.instance.getStringValue(ctx, R.string.SBUA1016)
                    val replace2 = stringValue2.replace("_value_", googleAppName)
                    Spannabler.instance.set(viewHolder.vmi_tv_app_description, replace2)
                }
            } else {
                // Other rows hide the description explicitly, since a recycled view may still show
                // it from an earlier bind.
                viewHolder.vmi_tv_app_description.setVisibility(View.GONE)
            }
            val lockIcon = viewHolder.vmi_iv_lock
            // lock_icon is set when isPopupOn is true, unlock_icon otherwise, as the view's
            // background.
            var resID = R.drawable.lock_icon
            if (!item.isPopupOn) {
                resID = R.drawable.unlock_icon
            }
            lockIcon.setBackgroundResource(resID)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_main_item, parent, false)
        return AppViewHolder(view)
    }

    /**
     * Adapter positions follow the filtered list, so they differ from the given list's indexes:
     * five items with one filtered out give an item count of four. notifyDataSetChanged then
     * redraws every row.
     */
    public fun setItems(_userAppRealmList: List<UserAppRealm>) {
        items.clear()
        val filtered = ArrayList<UserAppRealm>()
        val it = _userAppRealmList.iterator()
        while (it.hasNext()) {
            val item = it.next()
            if (PackageInstallerGuard.pkgInstallerSet.contains(item.appPackage) == false) {
                filtered.add(item)
            }
        }
        items.addAll(filtered)
        notifyDataSetChanged()
    }

    /**
     * Changes the stored item object in place, then rebinds only that row so its lock icon
     * updates; a position at or past the list size is ignored.
     */
    public fun setSelectedPosition(position: Int, selected: Boolean) {
        if (items.size > position) {
            items.get(position).setPopupOn(selected)
            notifyItemChanged(position)
        }
    }

    /**
     * Inner, so the holder can reach the adapter's clickListener.
     */
    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vmi_imageview_app_icon: AppCompatImageView
        val vmi_tv_app_name: AutoSetText
        val vmi_tv_app_description: AutoSetText
        val vmi_iv_lock: AppCompatImageView
        val vmi_constraintlayout_main: LinearLayout

        init {
            vmi_constraintlayout_main = itemView.findViewById(R.id.vmi_constraintlayout_main)
            vmi_imageview_app_icon = itemView.findViewById(R.id.vmi_imageview_app_icon)
            vmi_tv_app_name = itemView.findViewById(R.id.vmi_tv_app_name)
            vmi_tv_app_description = itemView.findViewById(R.id.vmi_tv_app_description)
            vmi_iv_lock = itemView.findViewById(R.id.vmi_iv_lock)
            vmi_constraintlayout_main.setOnClickListener(clickListener)
            vmi_imageview_app_icon.setOnClickListener(clickListener)
            vmi_tv_app_name.setOnClickListener(clickListener)
        }
    }
}
