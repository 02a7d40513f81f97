/*
 * Handles clicks on the photo export result screen, choosing behaviour by the action code given at
 * construction: 0 closes the activity, 1 toggles the selection, and any other value sends photo
 * URIs to VaultFeature through the activity's vaultLauncher. It reads and changes the activity's
 * selectedPositions, names, uris and binding directly, so these must be set up before a click
 * arrives.
 */
package com.syvinor.applock.feature.pdftools

import android.content.Intent
import android.net.Uri
import android.view.View
import com.syvinor.applock.feature.vault.VaultFeature

/** Acciones de la pantalla de resultado: cerrar, seleccionar todo / nada e importar al vault. */
class PhotoExportClickListener(
    private val activity: PhotoExportResultActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> activity.finish()
            1 -> {
                // A click clears the selection only when every name is selected. A partial
                // selection becomes full: with 2 of 5 selected, all 5 end up selected.
                if (activity.selectedPositions.size == activity.names.size) {
                    activity.selectedPositions.clear()
                } else {
                    activity.selectedPositions.addAll(activity.names.indices)
                }
                activity.binding.rvPhotos.adapter?.notifyDataSetChanged()
                activity.refreshSelectionUi()
            }
            else -> {
                // An empty selection imports everything. Otherwise positions are sorted so the
                // URIs keep list order, and an index with no matching URI is dropped.
                val idx = if (activity.selectedPositions.isEmpty()) {
                    activity.names.indices.toList()
                } else {
                    activity.selectedPositions.sorted()
                }
                val list = idx
                    .mapNotNull { activity.uris.getOrNull(it) }
                    .let { ArrayList(it) }
                // Nothing is launched when no URI matched.
                if (list.isNotEmpty()) {
                    val intent = Intent(activity, VaultFeature::class.java)
                        .putParcelableArrayListExtra("extra_import_uris", ArrayList(list))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    activity.vaultLauncher.launch(intent)
                }
            }
        }
    }
}
