package com.syvinor.applock.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.syvinor.applock.R

/**
 * The home-screen widgets the picker offers, in page order. [providerClass] names the widget's
 * AppWidgetProvider.
 */
enum class WidgetType(
    val providerClass: String,
    val previewLayoutRes: Int,
    val titleRes: Int,
    val descRes: Int,
) {
    AllInOne("com.syvinor.applock.widget.AllInOneWidget", R.layout.widget_preview_all_in_one, R.string.widget_type_all_in_one_title, R.string.widget_type_all_in_one_desc),
    DeviceCare("com.syvinor.applock.widget.DeviceCareWidget", R.layout.widget_preview_device_care, R.string.widget_type_device_care_title, R.string.widget_type_device_care_desc),
    UsageStats("com.syvinor.applock.widget.UsageStatsWidget", R.layout.widget_preview_usage_stats, R.string.widget_type_usage_stats_title, R.string.widget_type_usage_stats_desc),
    DocViewer("com.syvinor.applock.widget.DocViewerWidget", R.layout.widget_preview_doc_viewer, R.string.widget_type_doc_viewer_title, R.string.widget_type_doc_viewer_desc),
    ;

    /** True when at least one widget of this type is on the home screen. */
    fun isAdded(context: Context): Boolean {
        val ids = AppWidgetManager.getInstance(context)
            ?.getAppWidgetIds(ComponentName(context, providerClass))
        return ids != null && ids.isNotEmpty()
    }
}
