/*
 * Offers saved logins to other apps' login forms and saves the credentials they submit as
 * encrypted files. onFillRequest parses the newest screen with parseFields, decrypts all stored
 * entries with loadEntries, keeps those matching the app package or web domain, and returns up to
 * five as datasets with save info. onSaveRequest parses every fill context, merges the result with
 * client state left by the fill response, and writes a new encrypted entry on a worker thread. A
 * per-context pending username in the "pwm_autofill" preferences carries the username across
 * multi-page logins, where the username and password screens arrive in separate requests.
 */
package com.syvinor.applock.feature.passwordmanager.autofill

import android.app.assist.AssistStructure
import android.app.assist.AssistStructure.ViewNode
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.service.autofill.AutofillService
import android.service.autofill.Dataset
import android.service.autofill.FillCallback
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveInfo
import android.service.autofill.SaveRequest
import android.text.InputType
import android.util.Log
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.widget.RemoteViews

import com.google.gson.Gson
import com.syvinor.applock.R
import com.syvinor.applock.feature.passwordmanager.PasswordEntry
import com.syvinor.applock.feature.passwordmanager.PasswordEntriesNotifier

import app.crypto2.KeystoreCipher
import autofill.AutofillContextHelper

import java.io.File

class PwmAutofillService : AutofillService() {

    companion object

    /**
     * Shared by loadEntries for parsing and by the save thread for serializing entries.
     */
    private val gson = Gson()
    /**
     * Save results are posted through this handler because the write in onSaveRequest runs on its
     * own thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onFillRequest(
        request: FillRequest,
        signal: CancellationSignal,
        callback: FillCallback
    ) {
        // Only the most recent fill context, meaning the current screen, is parsed; with no
        // contexts nothing is offered.
        val context = request.fillContexts.lastOrNull() ?: run {
            callback.onSuccess(null)
            return
        }

        val structure = context.structure ?: run {
            callback.onSuccess(null)
            return
        }
        // With no activity component the package name is empty; the self-check below then cannot
        // match, and the context key is built from an empty package.
        val packageName = structure.activityComponent?.packageName ?: ""

        // Never offer autofill inside this app itself
        if (packageName == this.packageName) {
            callback.onSuccess(null)
            return
        }

        val parsed = parseFields(structure)
        // With neither field found there is nothing to fill and nothing to save.
        if (parsed.usernameId == null && parsed.passwordId == null) {
            callback.onSuccess(null)
            return
        }

        // Reads a username remembered for this same context, for example one typed on the first
        // page of a two-page login; a blank key skips the lookup.
        val ctxKey = AutofillContextHelper.contextKey(packageName, parsed.webDomain)
        val stateUsername = ctxKey.takeIf { it.isNotBlank() }?.let { key ->
            getSharedPreferences("pwm_autofill", MODE_PRIVATE)
                .getString("pending_username_$key", null)
        }.orEmpty()

        // A username visible on this screen replaces the remembered one, so a later password-only
        // screen can reuse it.
        if (parsed.usernameText.isNotBlank()) {
            savePendingUsername(ctxKey, parsed.usernameText)
        }
        // A username on the screen takes priority over the remembered one.
        val effectiveUsername = parsed.usernameText.ifBlank { stateUsername }

        // Every stored file is decrypted on each fill request before filtering.
        val entries = loadEntries()
            .filter { entry ->
                AutofillContextHelper.entryMatchesContext(entry, packageName, parsed.webDomain)
            }

        val responseBuilder = FillResponse.Builder()
        var hasDataset = false

        // At most five datasets are offered, taken in the order listFiles returned the files,
        // which the file API does not guarantee.
        entries.take(5).forEach { entry ->
            val presentation = RemoteViews(this.packageName, R.layout.autofill_dataset_item).apply {
                setTextViewText(
                    R.id.autofill_title,
                    entry.title.ifBlank { getString(R.string.SBUA1740) }
                )
                setTextViewText(
                    R.id.autofill_subtitle,
                    entry.username.ifBlank { getString(R.string.SBUA1756) }
                )
            }

            val datasetBuilder = Dataset.Builder(presentation)

            // Only detected fields get values: with both ids each dataset fills username and
            // password, with one id only that field.
            parsed.usernameId?.let { autofillId ->
                datasetBuilder.setValue(autofillId, AutofillValue.forText(entry.username))
            }
            parsed.passwordId?.let { autofillId ->
                datasetBuilder.setValue(autofillId, AutofillValue.forText(entry.password))
            }

            responseBuilder.addDataset(datasetBuilder.build())
            hasDataset = true
        }

        // Guarded because SaveInfo.Builder rejects an empty array of required ids.
        val saveIds = listOfNotNull(parsed.usernameId, parsed.passwordId)
        if (saveIds.isNotEmpty()) {
            responseBuilder.setSaveInfo(
                SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_PASSWORD, saveIds.toTypedArray())
                    .setDescription(getString(R.string.SBUA1889))
                    .build()
            )
        }

        // Client state comes back in the SaveRequest, where onSaveRequest reads "pwm_username" and
        // "pwm_web_domain" to recover a username and domain that may no longer be visible on the
        // screen.
        if (effectiveUsername.isNotBlank() || parsed.webDomain != null) {
            responseBuilder.setClientState(
                Bundle().apply {
                    if (effectiveUsername.isNotBlank()) {
                        putString("pwm_username", effectiveUsername)
                    }
                    if (parsed.webDomain != null) {
                        putString("pwm_web_domain", parsed.webDomain)
                    }
                }
            )
        }

        // A response is sent even when no entry matches, so the system can still offer to save new
        // credentials.
        if (hasDataset || saveIds.isNotEmpty()) {
            callback.onSuccess(responseBuilder.build())
        } else {
            callback.onSuccess(null)
        }
    }

    override fun onSaveRequest(request: SaveRequest, callback: SaveCallback) {
        // Values are merged across all fill contexts in order; a later non-blank value replaces an
        // earlier one.
        var usernameValue = ""
        var passwordValue = ""
        var packageName = ""
        var foundPasswordField = false
        var resolvedWebDomain: String? = null

        for (ctx in request.fillContexts) {
            val structure = ctx.structure
            structure.activityComponent?.packageName?.let { packageName = it }
            val parsed = parseFields(structure)
            // Stays true once any screen in the session had a password field.
            foundPasswordField = foundPasswordField || parsed.hasPasswordField
            if (parsed.usernameText.isNotBlank()) usernameValue = parsed.usernameText
            if (parsed.passwordText.isNotBlank()) passwordValue = parsed.passwordText
            parsed.webDomain?.let { resolvedWebDomain = it }
        }

        request.clientState?.getString("pwm_username")?.let {
            if (it.isNotBlank()) usernameValue = it
        }
        request.clientState?.getString("pwm_web_domain")?.let {
            if (it.isNotBlank()) resolvedWebDomain = it
        }

        val ctxKey = AutofillContextHelper.contextKey(packageName, resolvedWebDomain)

        // Last fallback: the pending username remembered for this context key.
        if (usernameValue.isBlank()) {
            usernameValue = ctxKey.takeIf { it.isNotBlank() }?.let { key ->
                getSharedPreferences("pwm_autofill", MODE_PRIVATE)
                    .getString("pending_username_$key", null)
            }.orEmpty()
        }

        // Username-only step of a multi-page login: remember it for the password step
        if (passwordValue.isBlank() && usernameValue.isNotBlank() && !foundPasswordField) {
            // Stored under the context key so the next request for the same app or domain, such as
            // the password page, picks the username up in onFillRequest or in the fallback above.
            savePendingUsername(ctxKey, usernameValue)
            callback.onSuccess()
            return
        }

        // Reached when a password field existed but was empty, or when neither a username nor a
        // password was found; nothing is stored, yet success is reported.
        if (passwordValue.isBlank()) {
            Log.w(
                "PwmAutofill",
                "onSaveRequest: password blank pkg=$packageName domain=$resolvedWebDomain hasPwdField=$foundPasswordField"
            )
            callback.onSuccess()
            return
        }

        // Falls back to the raw package name when the lookup throws, for example for an empty or
        // unknown package.
        val appName = try {
            val info = packageManager.getApplicationInfo(packageName, 0)
            info.loadLabel(packageManager).toString()
        } catch (_: Exception) {
            packageName
        }

        val storageUrl = AutofillContextHelper.storageUrl(packageName, resolvedWebDomain)
        val title = AutofillContextHelper.displayTitle(packageName, resolvedWebDomain, appName)

        // Encryption and file writes run off the main thread; the callback is posted back to the
        // main looper and reports failure when the write fails.
        Thread {
            // Each save creates a new file named by the current time in milliseconds; existing
            // entries for the same site and username are not looked up, so saving again adds
            // another entry.
            try {
                val entry = PasswordEntry(
                    title = title,
                    username = usernameValue,
                    password = passwordValue,
                    url = storageUrl
                )
                // Creates the directory on the first save; when it already exists nothing changes.
                val dir = File(filesDir, "pwm").also { it.mkdirs() }
                File(dir, "${System.currentTimeMillis()}.enc").writeBytes(
                    KeystoreCipher.encrypt(gson.toJson(entry))
                )
                // Listeners are notified only after the file has been written.
                PasswordEntriesNotifier.notifyEntriesChanged(this@PwmAutofillService)
                // Both outcomes reach the system callback on the main looper.
                mainHandler.post { callback.onSuccess() }
            } catch (e: Exception) {
                Log.e("PwmAutofill", "onSaveRequest: saving entry failed", e)
                mainHandler.post { callback.onFailure("Could not save password") }
            }
        }.start()
    }

    /**
     * A blank key makes this a no-op, matching the reads that skip blank keys; apply writes
     * asynchronously.
     */
    private fun savePendingUsername(contextKey: String, username: String) {
        if (contextKey.isBlank()) return
        getSharedPreferences("pwm_autofill", MODE_PRIVATE)
            .edit()
            .putString("pending_username_$contextKey", username)
            .apply()
    }

    /**
     * A missing directory, where listFiles returns null, yields an empty list; files without the
     * "enc" extension are ignored, and any file that fails to decrypt or parse is dropped instead
     * of failing the whole load.
     */
    private fun loadEntries(): List<PasswordEntry> = try {
        File(filesDir, "pwm").listFiles()
            ?.filter { it.extension == "enc" }
            ?.mapNotNull { file ->
                try {
                    gson.fromJson(
                        KeystoreCipher.decrypt(file.readBytes()),
                        PasswordEntry::class.java
                    )
                } catch (_: Exception) {
                    null
                }
            } ?: emptyList()
    } catch (_: Exception) {
        emptyList()
    }

    /**
     * Each id is the first matching node in traversal order, while each text is the last non-blank
     * value found.
     */
    private data class ParsedFields(
        val usernameId: AutofillId?,
        val passwordId: AutofillId?,
        val usernameText: String,
        val passwordText: String,
        val hasPasswordField: Boolean,
        val webDomain: String?
    )

    /**
     * Walks every window's view tree depth-first, each node before its children, classifying nodes
     * as password or username fields.
     */
    private fun parseFields(structure: AssistStructure): ParsedFields {
        var usernameId: AutofillId? = null
        var passwordId: AutofillId? = null
        var usernameText = ""
        var passwordText = ""
        var hasPasswordField = false
        val webDomain = AutofillContextHelper.extractWebDomain(structure)

        /**
         * Checked in order: autofill hints containing "password", an HTML type of "password", then
         * the input type.
         */
        fun ViewNode.isPasswordField(): Boolean {
            val manualHints = autofillHints
            if (manualHints?.any { hint -> hint?.contains("password", ignoreCase = true) == true } == true) {
                return true
            }

            if (htmlInfo?.attributes?.any { pair ->
                    pair.first == "type" && pair.second == "password"
                } == true) {
                return true
            }

            // Masking keeps only the variation bits, so TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD reduces to TYPE_TEXT_VARIATION_PASSWORD and matches.
            val variation = inputType and InputType.TYPE_MASK_VARIATION
            return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
        }

        fun ViewNode.isUsernameField(): Boolean {
            val manualHints = autofillHints
            if (manualHints?.any { hint ->
                    hint?.contains("username", ignoreCase = true) == true ||
                        hint?.contains("email", ignoreCase = true) == true ||
                        hint?.contains("phone", ignoreCase = true) == true
                } == true) {
                return true
            }

            // Uses the HTML name attribute, else the id, lowercased; substring tests let
            // "user_email" or "member_id" match, and a bare "id" matches too.
            val marker = (findHtmlAttribute(this, "name") ?: findHtmlAttribute(this, "id")).orEmpty().lowercase()
            if (marker.contains("email") ||
                marker.contains("user") ||
                marker.contains("login") ||
                marker.contains("identifier") ||
                marker.contains("account") ||
                marker.contains("member") ||
                marker.contains("mber") ||
                marker == "id" ||
                marker.endsWith("_id") ||
                marker.contains("userid") ||
                marker.contains("loginid")
            ) {
                return true
            }

            val htmlType = findHtmlAttribute(this, "type")?.lowercase()
            if (htmlType == "email") {
                return true
            }

            val variation = inputType and InputType.TYPE_MASK_VARIATION
            return variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
        }

        /**
         * Prefers the non-blank text autofill value and otherwise uses the node's displayed text,
         * which may be empty.
         */
        fun ViewNode.getValue(): String {
            return autofillValue?.takeIf { it.isText }?.textValue?.toString()?.takeIf { it.isNotBlank() }
                ?: text?.toString().orEmpty()
        }

        fun collectFields(node: ViewNode?) {
            if (node == null) return

            // A node counted as a password field is never taken as a username field.
            if (node.isPasswordField() && node.autofillId != null) {
                hasPasswordField = true
                if (passwordId == null) {
                    passwordId = node.autofillId
                }
                // A later non-blank value overwrites passwordText, unlike passwordId, which keeps
                // the first node.
                node.getValue().takeIf { it.isNotBlank() }?.let { passwordText = it }
            }

            // Password detection runs again here so that a field matching both tests counts only
            // as a password.
            if (!node.isPasswordField() && node.isUsernameField() && node.autofillId != null) {
                if (usernameId == null) {
                    usernameId = node.autofillId
                }
                node.getValue().takeIf { it.isNotBlank() }?.let { usernameText = it }
            }

            // Children are visited after their parent, so ids found higher in the tree win.
            for (index in 0 until node.childCount) {
                collectFields(node.getChildAt(index))
            }
        }

        for (index in 0 until structure.windowNodeCount) {
            collectFields(structure.getWindowNodeAt(index).rootViewNode)
        }

        return ParsedFields(
            usernameId = usernameId,
            passwordId = passwordId,
            usernameText = usernameText,
            passwordText = passwordText,
            hasPasswordField = hasPasswordField,
            webDomain = webDomain
        )
    }

    /**
     * Returns the first attribute with this name, or null for nodes without HTML info, such as
     * native views.
     */
    private fun findHtmlAttribute(node: ViewNode, attributeName: String): String? {
        return node.htmlInfo?.attributes?.firstOrNull { pair -> pair.first == attributeName }?.second
    }
}
