package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syvinor.applock.feature.vault.VaultFeature

/** Builds the intent that hands files to the vault; the vault answers with the encrypted uris. */
object VaultImportFlow {
    fun intent(context: Context, uris: List<Uri>): Intent =
        Intent(context, VaultFeature::class.java)
            .putParcelableArrayListExtra(VaultFeature.EXTRA_IMPORT_URIS, ArrayList(uris))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
}
