/*
 * Runs one of many click actions, chosen by the integer code given at construction, so each button
 * gets its own instance of this one class. Most codes pass straight through to a method on the
 * activity or its view model. A few check the current selection first, build a confirmation dialog
 * or a sort sheet, or toggle the bottom mode. The listener keeps no state of its own: it reads
 * selection, sort and bottom mode from the activity's view model at the moment of the click.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.feature.docviewer.DocumentShareHelper
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.pdftools.PdfPageEditorActivity
import com.syvinor.applock.feature.pdftools.PdfPickerActivity
import app.ui.textsizing.showWithFixedTextDp

/** Click handler for the document browser's toolbar, selection, sort, search, tool and bottom mode buttons. */
internal class DocumentBrowserClickListener(
  private val activity: DocumentBrowserActivity,
  private val action: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (action) {
      0 -> activity.finish()
      1 -> activity.viewModel.selectAll()
      2 -> {
        val selected = activity.viewModel.selectedDocuments
        // Merging needs at least two selected documents, and every one must be a PDF. For example,
        // two PDFs plus one other type, or an empty selection, shows the toast instead.
        if (selected.size >= 2 && selected.all { it.type == DocType.PDF }) {
          activity.launchMergeArrange(selected)
        } else {
          Toast.makeText(activity, activity.getString(R.string.SBUA2249), Toast.LENGTH_SHORT).show()
        }
      }
      3 -> {
        val selected = activity.viewModel.selectedDocuments
        // An empty selection does nothing and shows no message. The list is captured before
        // exitMultiSelect, so the share gets the documents that were selected.
        if (selected.isNotEmpty()) {
          DocumentShareHelper.shareDocuments(activity, selected)
          activity.viewModel.exitMultiSelect()
        }
      }
      4 -> {
        // The count comes from selectedIds rather than selectedDocuments. At zero, no confirmation
        // dialog is built.
        val count = activity.viewModel.selectedIds.value.size
        if (count > 0) {
          val dlg =
            androidx.appcompat.app.AlertDialog.Builder(activity)
              .setTitle(activity.getString(R.string.SBUA0010))
              .setMessage(activity.getString(R.string.SBUA1320))
              .setPositiveButton(
                activity.getString(R.string.SBUA0010),
                DocumentSelectionClickListener(activity),
              )
              .setNegativeButton(activity.getString(R.string.SBUA0240), null)
              .create()
          dlg.showWithFixedTextDp()
        }
      }
      5 -> activity.showSearchHeader()
      6 -> {
        val docs = activity.viewModel.getDisplayedDocuments()
        // Enters multi-select with the first displayed document as the starting item. An empty
        // list ignores the click.
        if (docs.isNotEmpty()) {
          activity.viewModel.enterMultiSelect(docs.first().id)
        }
      }
      7 -> {
        val b = activity
        val dialog = BottomSheetDialog(b)
        val sheet = b.layoutInflater.inflate(R.layout.bottom_sheet_doc_sort, null)
        dialog.setContentView(sheet)
        val rgSortBy = sheet.findViewById<RadioGroup>(R.id.rg_sort_by)
        val rgOrder = sheet.findViewById<RadioGroup>(R.id.rg_sort_order)
        // Before showing the sheet, the radio buttons are pre-checked from the current sort state,
        // so the sheet opens showing the active choice.
        when (b.viewModel.sortBy.value) {
          DocumentBrowserViewModel.SortBy.NAME -> sheet.findViewById<RadioButton>(R.id.rb_sort_name).isChecked = true
          DocumentBrowserViewModel.SortBy.DATE -> sheet.findViewById<RadioButton>(R.id.rb_sort_date).isChecked = true
          DocumentBrowserViewModel.SortBy.SIZE -> sheet.findViewById<RadioButton>(R.id.rb_sort_size).isChecked = true
        }
        // Any order other than DESC checks the ascending button.
        if (b.viewModel.sortOrder.value == DocumentBrowserViewModel.SortOrder.DESC) {
          sheet.findViewById<RadioButton>(R.id.rb_order_desc).isChecked = true
        } else {
          sheet.findViewById<RadioButton>(R.id.rb_order_asc).isChecked = true
        }
        sheet.findViewById<AutoSetText>(R.id.btn_sort_apply)
          .setOnClickListener(
            View.OnClickListener {
              // The checked ids are read only when apply is tapped. An id that matches neither
              // name nor size, including -1 when nothing is checked, falls back to DATE.
              val by = when (rgSortBy.checkedRadioButtonId) {
                R.id.rb_sort_name -> DocumentBrowserViewModel.SortBy.NAME
                R.id.rb_sort_size -> DocumentBrowserViewModel.SortBy.SIZE
                else -> DocumentBrowserViewModel.SortBy.DATE
              }
              // Only an explicit ascending check gives ASC; anything else gives DESC.
              val order = if (rgOrder.checkedRadioButtonId == R.id.rb_order_asc) DocumentBrowserViewModel.SortOrder.ASC else DocumentBrowserViewModel.SortOrder.DESC
              b.viewModel.setSort(by, order)
              dialog.dismiss()
            },
          )
        // A new sheet is inflated and shown on every click. Nothing is reused between clicks.
        dialog.show()
      }
      // Codes 8 and 9 do the same thing, as do 10 and 11, and also 0 and 13.
      8 -> activity.hideSearchHeader()
      9 -> activity.hideSearchHeader()
      10 -> activity.showSearchKeyboard()
      11 -> activity.showSearchKeyboard()
      12 -> activity.viewModel.exitMultiSelect()
      13 -> activity.finish()
      14 -> activity.openAppSettings()
      15 -> activity.mergePickerLauncher.launch(PdfPickerActivity.multi(activity, R.string.SBUA2276, R.string.SBUA2339, R.string.SBUA2248))
      // Codes 16 to 19 differ only in the title resource and the editor mode passed to
      // pickPdfForPageTool.
      16 -> activity.pickPdfForPageTool(R.string.SBUA2333, PdfPageEditorActivity.EditorMode.EXTRACT)
      17 -> activity.pickPdfForPageTool(R.string.SBUA2279, PdfPageEditorActivity.EditorMode.DELETE)
      18 -> activity.pickPdfForPageTool(R.string.SBUA2280, PdfPageEditorActivity.EditorMode.ROTATE)
      19 -> activity.pickPdfForPageTool(R.string.SBUA2282, PdfPageEditorActivity.EditorMode.EXPORT)
      20 -> activity.photoPickerLauncher.launch(PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly))
      21 -> activity.signPickerLauncher.launch(PdfPickerActivity.single(activity, R.string.SBUA2448, R.string.SBUA2340))
      22 -> {
        // Toggles between RECENT and ALL. From RECENT it goes to ALL; from any other mode,
        // including FAVORITES, it goes to RECENT.
        val target =
          if (activity.viewModel.bottomMode.value == DocumentBrowserViewModel.BottomMode.RECENT) {
            DocumentBrowserViewModel.BottomMode.ALL
          } else {
            DocumentBrowserViewModel.BottomMode.RECENT
          }
        activity.viewModel.setBottomMode(target)
        // The tabs are refreshed after setBottomMode so that they show the mode just set.
        activity.updateBottomModeTabs()
      }
      else -> {
        // Code 23 and any other code not listed above land here. The favorites toggle follows the
        // same rule as the recent toggle.
        val target =
          if (activity.viewModel.bottomMode.value == DocumentBrowserViewModel.BottomMode.FAVORITES) {
            DocumentBrowserViewModel.BottomMode.ALL
          } else {
            DocumentBrowserViewModel.BottomMode.FAVORITES
          }
        activity.viewModel.setBottomMode(target)
        activity.updateBottomModeTabs()
      }
    }
  }
}
