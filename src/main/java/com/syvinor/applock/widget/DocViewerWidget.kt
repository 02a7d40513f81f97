/*
 * Shows four file-type buttons and a search bar, each opening the doc viewer after the unlock
 * screen. onUpdate builds the views for each widget id. The nested makeDocPi passes the integers
 * 1–4 for the pdf, word, excel and ppt buttons, in that order. The search bar uses the openSearch
 * variant with no file type. Request codes 9340–9344 keep the five PendingIntents distinct.
 */
package com.syvinor.applock.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import com.syvinor.applock.R
import notification.UnlockIntents

/**
 * DocViewerWidget — Home Screen Widget
 * PDF / Word / Excel / PPT 按鈕 + 搜尋列
 * Tap action: UnlockIntents (DocViewer path)
 */
class DocViewerWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_doc_viewer)

            // Android 12 (S) and up requires an explicit mutability flag. Earlier versions use
            // only FLAG_UPDATE_CURRENT.
            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT

            // Each file-type button opens DocViewer with its file type after unlock
            fun makeDocPi(ft: Int, reqCode: Int): PendingIntent {
                // Captures context and pendingFlags from the enclosing loop, so it is rebuilt for
                // each widget id.
                val intent = UnlockIntents.buildDocViewerUnlockIntent(context, "widget", ft)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                              Intent.FLAG_ACTIVITY_SINGLE_TOP or
                              Intent.FLAG_ACTIVITY_CLEAR_TOP)
                return PendingIntent.getActivity(context, reqCode, intent, pendingFlags)
            }

            // The intents differ only in extras, which PendingIntent identity ignores. A shared
            // request code would make FLAG_UPDATE_CURRENT rewrite one button's file type with
            // another's.
            views.setOnClickPendingIntent(R.id.wdv_btn_pdf,   makeDocPi(1, 9340))
            views.setOnClickPendingIntent(R.id.wdv_btn_word,  makeDocPi(2, 9341))
            views.setOnClickPendingIntent(R.id.wdv_btn_excel, makeDocPi(3, 9342))
            views.setOnClickPendingIntent(R.id.wdv_btn_ppt,   makeDocPi(4, 9343))

            // Search bar → DocViewer with search opened, after unlock
            val searchIntent = UnlockIntents.buildDocViewerUnlockIntent(context, "widget", openSearch = true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                          Intent.FLAG_ACTIVITY_SINGLE_TOP or
                          Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 9344 keeps the search intent separate from the four file-type buttons.
            views.setOnClickPendingIntent(
                R.id.wdv_search_bar,
                PendingIntent.getActivity(context, 9344, searchIntent, pendingFlags)
            )

            // The whole RemoteViews replaces what this widget id displayed before.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
