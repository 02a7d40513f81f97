/*
 * Shows junk scan results as an expandable list of groups and child entries, reading
 * JunkScanner.scanDataList afresh for every count, id and bind, so that list must match what the
 * adapter last reported. Each group row shows a title picked by its junkGroupEnum, a formatted
 * total size on a checkbox and a fold or unfold arrow. Each child row shows its name, size,
 * checkbox and app icon, loaded through Glide. Taps and checkbox changes go to the two listeners
 * passed in, which handle selection and expansion outside this adapter.
 */
package app.battery.ui

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import app.strings.StringResources
import app.util.device.ImageUtils
import app.memory.level.TrimLevel
import app.junk.model.JunkScanner
import app.junk.model.PhoneManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import app.format.NumberFormatter

class JunkCleanAdapter(private val context: Context,
                        private val onClickListener: View.OnClickListener,
                        private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener)
    : AbstractExpandableItemAdapter<JunkCleanAdapter.GroupViewHolder, JunkCleanAdapter.ChildViewHolder>() {

    private val packageManager = context.packageManager
    private val requestManager = Glide.with(context)

    init {
        // With stable ids on, the keys from getGroupId and getChildId are used to track rows
        // across changes, so each item's key should stay the same while it is in the list.
        setHasStableIds(true)
    }

    override fun getGroupCount() = JunkScanner.scanDataList.size

    override fun getChildCount(groupPosition: Int) =
            JunkScanner.scanDataList[groupPosition].childScanDataList.size

    override fun getGroupId(groupPosition: Int) = JunkScanner.scanDataList[groupPosition].key

    /**
     * A child index outside the group's list is printed and answered with 0L instead of throwing.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return try {
            JunkScanner.scanDataList[groupPosition].childScanDataList[childPosition].key
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            0L
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val groupView = layoutInflater
                .inflate(R.layout.junk_clean_list_group_viewholder, parent, false)
        return GroupViewHolder(groupView)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val childView = layoutInflater
                .inflate(R.layout.junk_clean_list_item_viewholder, parent, false)
        return ChildViewHolder(childView)
    }

    /**
     * Returning false for every touch stops the library from expanding or collapsing a group by
     * itself; expansion is left to onClickListener on the group layout, and junkItem.isExpanded
     * only picks the arrow drawn here.
     */
    override fun onCheckCanExpandOrCollapseGroup(
            holder: GroupViewHolder,
            groupPosition: Int,
            x: Int,
            y: Int,
            expand: Boolean) = false

    override fun onBindGroupViewHolder(
            holder: GroupViewHolder,
            groupPosition: Int,
            viewType: Int) {
        val junkItem = JunkScanner.scanDataList[groupPosition]
        when {
            // CACHE groups get the SBUA0148 title; every other group enum gets SBUA0013.
            TrimLevel.CACHE == junkItem.junkGroupEnum ->
        StringResources.instance.set(holder.jclgv_ast_name, R.string.SBUA0148)
            else -> StringResources.instance.set(holder.jclgv_ast_name, R.string.SBUA0013)
        }

        // The size number is formatted with 2 as the digits argument, and the unit from
        // getFileSizeUnitRes is appended with no space between.
        holder.jclgv_accb_size.text = "${NumberFormatter.withFormat(
                PhoneManager.getFileSize(junkItem.size), 2)}${
                PhoneManager.getFileSizeUnitRes(junkItem.size)}"
        // The listener is taken off while the bound state is set, so binding (inside a layout
        // pass) does not fire it; only a user's tap on the checkbox does.
        holder.jclgv_accb_size.setOnCheckedChangeListener(null)
        holder.jclgv_accb_size.isChecked = junkItem.isChecked
        holder.jclgv_accb_size.setOnCheckedChangeListener(onCheckedChangeListener)
        val resources = context.resources
        // The arrow sits at the end of the name: unfold_icon when the group is expanded, fold_icon
        // otherwise.
        holder.jclgv_ast_name.setCompoundDrawablesWithIntrinsicBounds(null, null, ImageUtils.getDrawableByResourcesId(
                resources, if (junkItem.isExpanded) R.drawable.unfold_icon else R.drawable.fold_icon, context), null)
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder,
                                       groupPosition: Int,
                                       childPosition: Int,
                                       viewType: Int) {
        val junkItem = JunkScanner.scanDataList[groupPosition].childScanDataList[childPosition]
        holder.jclcv_ast_name.text = junkItem.name
        holder.jclcv_accb_size.text = "${NumberFormatter.withFormat(
                PhoneManager.getFileSize(junkItem.size), 2)}${
                PhoneManager.getFileSizeUnitRes(junkItem.size)}"
        // Set without the listener, as in the group binding.
        holder.jclcv_accb_size.setOnCheckedChangeListener(null)
        holder.jclcv_accb_size.isChecked = junkItem.isChecked
        holder.jclcv_accb_size.setOnCheckedChangeListener(onCheckedChangeListener)
        // The icon is read from the installed package: its ApplicationInfo, then its Resources,
        // then the icon id drawn with this context's theme; the Glide load is posted to run on the
        // view's queue after binding.
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                    junkItem.packageName, PackageManager.GET_META_DATA)
            val resources = packageManager.getResourcesForApplication(applicationInfo)
            val drawable: Drawable = resources.getDrawable(applicationInfo.icon, context.theme)
            holder.jclcv_iv_icon.post(LoadIconRunnable(drawable, this@JunkCleanAdapter, holder))
        } catch (e: Exception) {
            // The app icon could not be loaded, show the default file icon instead
            e.printStackTrace()
            // An Exception here, such as a package that is not installed, shows file_icon instead.
            holder.jclcv_iv_icon.post {
                requestManager.load(R.drawable.file_icon).into(holder.jclcv_iv_icon)
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            holder.jclcv_iv_icon.post {
                requestManager.load(R.drawable.file_icon).into(holder.jclcv_iv_icon)
            }
        }

    }

    /**
     * Listeners are attached once when the holder is created, not per bind; the shared listeners
     * must work out which item was touched from the view itself.
     */
    inner class GroupViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {
        val jclgv_constraint_layout: ConstraintLayout = itemView.findViewById(
                R.id.jclgv_constraint_layout)
        val jclgv_ast_name: AutoSetText = itemView.findViewById(R.id.jclgv_ast_name)
        val jclgv_accb_size: AppCompatCheckBox = itemView.findViewById(R.id.jclgv_accb_size)

        init {
            jclgv_constraint_layout.setOnClickListener(onClickListener)
            jclgv_accb_size.setOnCheckedChangeListener(onCheckedChangeListener)
        }

    }

    /**
     * The row layout, name and icon all send taps to the same onClickListener, so a tap anywhere
     * on the row reaches the caller the same way.
     */
    inner class ChildViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {
        val jcliv_constraint_layout: ConstraintLayout = itemView.findViewById(
                R.id.jcliv_constraint_layout)
        val jclcv_ast_name: AutoSetText = itemView.findViewById(R.id.jclcv_ast_name)
        val jclcv_iv_icon: ImageView = itemView.findViewById(R.id.jclcv_iv_icon)
        val jclcv_accb_size: AppCompatCheckBox = itemView.findViewById(R.id.jclcv_accb_size)

        init {
            jcliv_constraint_layout.setOnClickListener(onClickListener)
            jclcv_ast_name.setOnClickListener(onClickListener)
            jclcv_iv_icon.setOnClickListener(onClickListener)
            jclcv_accb_size.setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    /**
     * A nested class rather than an inner one, so it takes the adapter as a field to reach its
     * Glide request manager; it loads the drawable already read in binding and shows file_icon if
     * Glide fails.
     */
    private class LoadIconRunnable(private val drawable: Drawable,
                                   private val adapter: JunkCleanAdapter,
                                   private val holder: ChildViewHolder) : Runnable {
        override fun run() {
            adapter.requestManager.load(drawable)
                    .apply(RequestOptions().error(R.drawable.file_icon))
                    .into(holder.jclcv_iv_icon)
        }
    }

    companion object

}
