/*
 * Builds and styles the backup dialogs for both FeatureBackupKind values: a consent dialog, a
 * manage bottom sheet, a PIN restore dialog and the backup status card, plus helpers that turn
 * import results and last-backup times into text. styleFor maps a kind to a BackupCardStyle that
 * each builder reads for colors and backgrounds, and its useLightDialogs flag picks one of two
 * recoloring branches. The consent dialog and the manage sheet are tracked per kind in two maps,
 * filled just before show and emptied by each dismiss listener, so a repeat call while one is
 * showing returns early. Button callbacks run just before the dialog or sheet is dismissed, and
 * the restore dialog checks PIN length before calling back.
 */
package com.syvinor.applock.appcommon.backup

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.syvinor.applock.R

/**
 * A singleton object, so the two tracking maps below are shared by every caller in the process and
 * hold each dialog until it is dismissed.
 */
internal object BackupConsentDialogs {

    /**
     * The same kind always yields the same style, so callers can call this again on each rebind
     * instead of caching it.
     */
    fun styleFor(context: Context, kind: FeatureBackupKind): BackupCardStyle = when (kind) {
        // BackupCardStyle is built from positional arguments here, so their order must match its
        // constructor; AUTH reads its accent and info box colors from constants rather than
        // resources and keeps useLightDialogs false.
        FeatureBackupKind.AUTH -> BackupCardStyle(
            AUTH_ACCENT,
            R.drawable.bg_backup_card_active,
            R.drawable.bg_backup_card_off,
            R.drawable.bg_backup_export_filled,
            R.drawable.bg_backup_export_outline,
            R.drawable.bg_backup_filename_badge,
            AUTH_INFO_BOX_BG,
            ContextCompat.getColor(context, android.R.color.white),
            false,
        )

        // PWM takes every color from resources and sets useLightDialogs to true, which sends the
        // dialogs below into their light recoloring branch.
        FeatureBackupKind.PWM -> BackupCardStyle(
            ContextCompat.getColor(context, R.color.pwm_accent),
            R.drawable.bg_backup_card_active_pwm,
            R.drawable.bg_backup_card_off_pwm,
            R.drawable.bg_backup_export_filled_pwm,
            R.drawable.bg_backup_export_outline_pwm,
            R.drawable.bg_backup_filename_badge_pwm,
            ContextCompat.getColor(context, R.color.pwm_accent_fill),
            ContextCompat.getColor(context, R.color.pwm_bg),
            true,
        )
    }

    private const val AUTH_ACCENT = -12361234

    private const val AUTH_INFO_BOX_BG = -855305

    /**
     * Shows at most one consent dialog per kind; onEnable or onDecline runs before the dialog
     * closes, and there is no third way to close it because it is not cancelable.
     */
    fun showConsentDialog(
        context: Context,
        kind: FeatureBackupKind,
        onEnable: () -> Unit,
        onDecline: () -> Unit,
    ) {
        // Guards against stacking a second dialog for the same kind, for example after a fast
        // double tap, since the map entry exists from just before show until dismiss.
        if (isConsentDialogShowing(kind)) return
        // Inflated with a null parent, so layout params on the root are not applied until
        // AlertDialog hosts the view.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_feature_backup_consent, null)

        // The title template's _value_ placeholder is replaced by a string chosen by kind, and the
        // filename line gets kind.filename the same way.
        view.findViewById<TextView>(R.id.dfbc_tv_title)?.text =
            context.getString(R.string.SBUA1897).replace(
                "_value_",
                when (kind) {
                    FeatureBackupKind.AUTH -> context.getString(R.string.SBUA1705)
                    FeatureBackupKind.PWM -> context.getString(R.string.SBUA1740)
                },
            )
        view.findViewById<TextView>(R.id.dfbc_tv_filename)?.text =
            context.getString(R.string.SBUA1812).replace("_value_", kind.filename)

        // The warning is shown only when DownloadsBackupWriter reports that it is not supported on
        // this device.
        view
            .findViewById<View>(R.id.dfbc_ll_api_warning)
            ?.visibility = if (DownloadsBackupWriter.isSupported()) View.GONE else View.VISIBLE

        val style = styleFor(context, kind)
        // The dark branch only tints the icon; the light branch also swaps the card background and
        // recolors the title, the three body lines, the filename badge and both buttons.
        if (!style.useLightDialogs) {
            view.findViewById<ImageView>(R.id.dfbc_iv_icon)
                ?.setColorFilter(style.accentColor)
        } else {
            view.setBackgroundResource(R.drawable.bg_pwm_card_bordered)
            view.findViewById<ImageView>(R.id.dfbc_iv_icon)
                ?.setColorFilter(style.accentColor)
            view.findViewById<TextView>(R.id.dfbc_tv_title)
                ?.setTextColor(-14935010)
            // All three body lines get the same fixed secondary color.
            listOf(R.id.dfbc_tv_body1, R.id.dfbc_tv_body2, R.id.dfbc_tv_body3).forEach { id ->
                view.findViewById<TextView>(id)?.setTextColor(-9671568)
            }
            view.findViewById<TextView>(R.id.dfbc_tv_filename)?.apply {
                setBackgroundResource(style.filenameBadgeBg)
                setTextColor(style.accentColor)
            }
            view.findViewById<TextView>(R.id.dfbc_btn_enable)?.apply {
                setBackgroundResource(style.exportFilledBg)
                setTextColor(-1)
            }
            view.findViewById<TextView>(R.id.dfbc_btn_decline)?.setTextColor(
                ContextCompat.getColor(context, R.color.pwm_text_secondary)
            )
        }
        // The dialog is created before the click listeners are set because those listeners dismiss
        // it.
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()
            .apply {
                // Not cancelable, so back presses and outside taps do nothing; only the two
                // buttons close the dialog.
                setCancelable(false)
                // Makes the window background transparent so the inflated view's own background
                // shapes the dialog.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
        // The callback runs before dismiss, so it sees the dialog still registered in
        // dialogsByKind.
        view.findViewById<View>(R.id.dfbc_btn_enable)?.setOnClickListener {
            onEnable.invoke()
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.dfbc_btn_decline)?.setOnClickListener {
            onDecline.invoke()
            dialog.dismiss()
        }

        // Clearing the entry on dismiss is what lets a later call for the same kind show a fresh
        // dialog.
        dialog.setOnDismissListener { dialogsByKind.remove(kind) }

        // Asks for another layout once the dialog is on screen.
        dialog.setOnShowListener { view.requestLayout() }

        // Registered before show, so isConsentDialogShowing reflects this dialog as soon as show
        // returns.
        dialogsByKind[kind] = dialog

        dialog.show()
    }

    /**
     * Shows the manage sheet for one kind: an auto-backup switch, export and share actions and a
     * status line, with at most one sheet per kind as tracked in sheetsByKind.
     */
    fun showManageSheet(
        context: Context,
        kind: FeatureBackupKind,
        status: FeatureBackupStatus,
        hasVaultEntries: Boolean,
        canManageRestoredEntries: Boolean,
        onToggleAuto: (Boolean) -> Unit,
        onExport: () -> Unit,
        onShare: () -> Unit,
    ) {
        // Same duplicate guard as the consent dialog, but keyed in its own map, so a consent
        // dialog and a manage sheet for one kind can be open together.
        if (isManageSheetShowing(kind)) return
        val view = LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_feature_backup, null)

        val style = styleFor(context, kind)

        view.setBackgroundColor(style.sheetBgColor)

        view.findViewById<ImageView>(R.id.bsfb_iv_icon)
            ?.setColorFilter(style.accentColor)

        (view.findViewById<View>(R.id.bsfb_info_box) as? LinearLayout)
            ?.setBackgroundColor(style.infoBoxBgColor)

        // For AUTH the filename badge text uses a fixed color, and for PWM it uses the style's
        // accent.
        view.findViewById<TextView>(R.id.bsfb_tv_filename)?.apply {
            text = context.getString(R.string.SBUA1812).replace("_value_", kind.filename)
            setTextColor(
                if (kind == FeatureBackupKind.AUTH) {
                    -10045185
                } else {
                    style.accentColor
                },
            )
            setBackgroundResource(style.filenameBadgeBg)
        }

        // The API warning depends only on autoBackupSupported, not on whether auto-backup is
        // currently on.
        view.findViewById<View>(R.id.bsfb_tv_api_warning)?.visibility =
            if (status.autoBackupSupported) View.GONE else View.VISIBLE

        // Auto-backup counts as on only when it is both enabled and supported; for example,
        // enabled but unsupported shows the switch off and disabled.
        val autoEnabled = status.autoBackupEnabled && status.autoBackupSupported
        val autoSwitch = view.findViewById<SwitchMaterial>(R.id.bsfb_switch_auto)
        // The checked state is set before the change listener is attached, so this initial value
        // does not call onToggleAuto.
        autoSwitch?.isChecked = autoEnabled
        autoSwitch?.isEnabled = status.autoBackupSupported

        autoSwitch?.trackTintList = ContextCompat.getColorStateList(
            context,
            when (kind) {
                FeatureBackupKind.AUTH -> R.color.switch_track_backup_auth
                FeatureBackupKind.PWM -> R.color.switch_track_pwm
            },
        )

        // Paints the initial on or off look; the listener below repaints it on every change.
        applyToggleState(context, view, autoEnabled, status, style)

        // Each toggle refreshes the warning and the visuals, but the callback is forwarded only
        // when auto-backup is supported.
        autoSwitch?.setOnCheckedChangeListener { _, isChecked ->
            view
                .findViewById<View>(R.id.bsfb_tv_api_warning)
                ?.visibility = if (status.autoBackupSupported) View.GONE else View.VISIBLE
            applyToggleState(context, view, isChecked, status, style)
            if (status.autoBackupSupported) {
                onToggleAuto(isChecked)
            }
        }

        // The sheet exists before the button listeners are bound because they dismiss it.
        val sheet = BottomSheetDialog(context)
        sheet.setContentView(view)

        view.findViewById<TextView>(R.id.bsfb_btn_export)?.apply {
            setTextColor(style.accentColor)
            setBackgroundResource(style.exportOutlineBg)
            // Export is enabled according to hasVaultEntries, and share below according to
            // canManageRestoredEntries, both through the same helper.
            FeatureBackupFragmentHelper.bindActionButtonEnabled(this, hasVaultEntries)
            // onExport runs before the sheet closes; share works the same way.
            setOnClickListener {
                onExport.invoke()
                sheet.dismiss()
            }
        }

        view.findViewById<TextView>(R.id.bsfb_tv_export_hint)?.apply {
            // The hint uses the fixed hint color for both kinds.
            setTextColor(AUTH_HINT_COLOR)
            text = context.getString(R.string.SBUA1879)
        }

        view.findViewById<TextView>(R.id.bsfb_btn_share)?.apply {
            setBackgroundResource(style.exportFilledBg)
            FeatureBackupFragmentHelper.bindActionButtonEnabled(this, canManageRestoredEntries)
            setOnClickListener {
                onShare.invoke()
                sheet.dismiss()
            }
        }

        // Removing the entry on dismiss allows the sheet to be opened again for this kind.
        sheet.setOnDismissListener { sheetsByKind.remove(kind) }

        // Sizing runs on show because the sheet must be attached before window insets and its own
        // width can be read.
        sheet.setOnShowListener {
            sheet.findViewById<View>(
                com.syvinor.applock.R.id.design_bottom_sheet
            )?.apply {
                // Clears the Material container's background so the inflated view's color and
                // shape show through.
                background = ColorDrawable(Color.TRANSPARENT)
                // The body ID list is used only if the container is not a ViewGroup; otherwise
                // fitSheetHeight walks the real view tree.
                fitSheetHeight(
                    this,
                    R.id.bsfb_scroll,
                    listOf(
                        R.id.bsfb_tv_title,
                        R.id.bsfb_tv_subtitle,
                        R.id.bsfb_switch_row,
                        R.id.bsfb_ll_api_warning,
                        R.id.bsfb_ll_info_box,
                        R.id.bsfb_tv_export_hint,
                        R.id.bsfb_btn_export,
                        R.id.bsfb_btn_share,
                    ),
                )
            }
        }

        // Registered before show so isManageSheetShowing is true as soon as the sheet appears.
        sheetsByKind[kind] = sheet

        sheet.show()
    }

    /**
     * Asks for a 4 to 10 character PIN and passes the trimmed PIN and the kind to onConfirm;
     * cancel closes the dialog without any callback, and kind defaults to AUTH.
     */
    fun showRestoreDialog(
        context: Context,
        kind: FeatureBackupKind = FeatureBackupKind.AUTH,
        onConfirm: (String, FeatureBackupKind) -> Unit,
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_feature_backup_restore, null)
        val pinLayout = view.findViewById<TextInputLayout>(R.id.dfbr_pin_layout)
        val pinInput = view.findViewById<TextInputEditText>(R.id.dfbr_et_pin)
        val style = styleFor(context, kind)
        val pinLayoutWidget = view.findViewById<TextInputLayout>(R.id.dfbr_pin_layout)
        val pinInputWidget = view.findViewById<TextInputEditText>(R.id.dfbr_et_pin)
        // A 52 dp minimum height for the PIN field; at density 2.0 this is 104 px.
        val minTouchPx = (52 * context.resources.displayMetrics.density).toInt()

        // Only the input box, icon and background differ by branch here; the light branch also
        // recolors the title, body and both buttons.
        if (!style.useLightDialogs) {
            view.setBackgroundResource(R.drawable.bg_feature_backup_restore_dialog)
            view.findViewById<ImageView>(R.id.dfbr_iv_icon)
                ?.setColorFilter(style.accentColor)

            val vaultText = ContextCompat.getColor(context, R.color.vault_text)
            val textColorList = ColorStateList.valueOf(vaultText)
            pinLayoutWidget?.apply {
                setBoxBackgroundColor(-15064525)
                setBoxStrokeColorStateList(ColorStateList.valueOf(style.accentColor))
                setHintTextColor(textColorList)
                defaultHintTextColor = textColorList
                placeholderTextColor = textColorList
                // Stroke widths of 1.5 dp and 2 dp, truncated to whole pixels; at density 3.0 they
                // are 4 px and 6 px.
                setBoxStrokeWidth(
                    (context.resources.displayMetrics.density * 1.5f).toInt()
                )
                setBoxStrokeWidthFocused(
                    (context.resources.displayMetrics.density * 2f).toInt()
                )
            }
            pinInputWidget?.apply {
                setTextColor(vaultText)
                setHintTextColor(vaultText)
                minHeight = minTouchPx
            }
        } else {
            view.setBackgroundResource(R.drawable.bg_pwm_card_bordered)
            view.findViewById<ImageView>(R.id.dfbr_iv_icon)
                ?.setColorFilter(style.accentColor)

            view.findViewById<TextView>(R.id.dfbr_tv_title)
                ?.setTextColor(-14935010)

            view.findViewById<TextView>(R.id.dfbr_tv_body)
                ?.setTextColor(-9671568)

            // In the light branch the accent is used for the box stroke, hint label and typed
            // text, and a lighter color for the in-field hint.
            val primary = ContextCompat.getColor(context, R.color.pwm_accent)
            val hint = ContextCompat.getColor(context, R.color.pwm_primary_light)
            pinLayoutWidget?.apply {
                setBoxBackgroundColor(ContextCompat.getColor(context, R.color.pwm_accent_fill))
                setBoxStrokeColorStateList(ColorStateList.valueOf(primary))
                setHintTextColor(ColorStateList.valueOf(primary))
                setBoxStrokeWidth(
                    (context.resources.displayMetrics.density * 1.5f).toInt()
                )
                setBoxStrokeWidthFocused(
                    (context.resources.displayMetrics.density * 2f).toInt()
                )
            }
            pinInputWidget?.apply {
                setTextColor(primary)
                setHintTextColor(hint)
                minHeight = minTouchPx
            }

            view.findViewById<TextView>(R.id.dfbr_btn_confirm)?.apply {
                setBackgroundResource(style.exportFilledBg)
                setTextColor(-1)
            }
            view.findViewById<TextView>(R.id.dfbr_btn_cancel)?.setTextColor(
                ContextCompat.getColor(context, R.color.pwm_text_secondary)
            )
        }

        // Not cancelable, so the dialog closes only from the confirm path or the cancel button.
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .create()
            .apply {
                setCancelable(false)
                window?.apply {
                    setBackgroundDrawableResource(android.R.color.transparent)
                    // The keyboard is requested as soon as the window opens, and the window
                    // resizes around it so the scroll area shrinks instead of being covered.
                    setSoftInputMode(
                        android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                    )
                }
            }

        // Gaining focus clears any earlier validation error; showPinError sets the error again
        // after refocusing.
        pinInput?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) pinLayout?.error = null
        }

        pinInput?.addTextChangedListener(
            PinTextWatcher(pinLayout)
        )

        // Any layout change of the PIN box, such as an error line appearing or disappearing,
        // scrolls the content to the bottom after the layout pass.
        pinLayout?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            view.findViewById<NestedScrollView>(R.id.dfbr_scroll)?.post {
                view
                    .findViewById<NestedScrollView>(R.id.dfbr_scroll)
                    ?.fullScroll(View.FOCUS_DOWN)
            }
        }

        view.findViewById<View>(R.id.dfbr_btn_confirm)?.setOnClickListener {
            // A missing field or text yields an empty string, so it fails the length check instead
            // of throwing.
            val pin = pinInput?.text?.toString().orEmpty().trim()
            val lang = context.resolveAppLanguage()
            // Valid lengths are 4 to 10 inclusive after trimming: "123" gets the too-short error,
            // an 11 character PIN gets the too-long error, and "1234" goes through.
            when {
                pin.length < 4 -> {
                    // Error strings are passed through AppTextLocalizer for the language from
                    // resolveAppLanguage before display.
                    showPinError(
                        pinLayout,
                        pinInput,
                        context,
                        dialog,
                        view,
                        AppTextLocalizer.localizeForLanguage(
                            lang,
                            context.getString(R.string.SBUA1876),
                        ),
                    )
                }

                pin.length > 10 -> {
                    showPinError(
                        pinLayout,
                        pinInput,
                        context,
                        dialog,
                        view,
                        AppTextLocalizer.localizeForLanguage(
                            lang,
                            context.getString(R.string.SBUA1878),
                        ),
                    )
                }

                else -> {
                    pinLayout?.error = null
                    // Focus is cleared before calling back and dismissing.
                    pinInput?.clearFocus()
                    onConfirm.invoke(pin, kind)
                    dialog.dismiss()
                }
            }
        }

        view.findViewById<View>(R.id.dfbr_btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }

        // The insets listener and the first focus are set up on show, once the dialog window
        // exists.
        dialog.setOnShowListener {
            // Scrolls to the bottom while the keyboard is visible and back to the top when it
            // hides, posting so the scroll follows the resize.
            dialog.window?.decorView?.setOnApplyWindowInsetsListener { decor, insets ->
                val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                view.findViewById<NestedScrollView>(R.id.dfbr_scroll)?.post {
                    view
                        .findViewById<NestedScrollView>(R.id.dfbr_scroll)
                        ?.apply {
                            if (imeVisible) fullScroll(View.FOCUS_DOWN) else scrollTo(0, 0)
                        }
                }
                // Returning the decor view's own result keeps the normal inset handling in place
                // alongside the scroll.
                decor.onApplyWindowInsets(insets)
            }

            // Moves focus to the PIN field and asks for the keyboard once the dialog is visible.
            focusPinInput(context, dialog, pinInput)
        }

        dialog.show()
    }

    /**
     * Shows a validation error in the restore dialog: sets the message, clears the typed PIN,
     * refocuses the field and scrolls to the top.
     */
    fun showPinError(
        pinLayout: TextInputLayout?,
        pinInput: TextInputEditText?,
        context: Context,
        dialog: AlertDialog,
        view: View,
        message: String,
    ) {
        pinLayout?.error = message
        // Clears the PIN after setting the error, so the user starts over instead of editing the
        // rejected value.
        pinInput?.text?.clear()
        // Refocusing happens after the error is set; focusing does not trigger the error-clearing
        // listener here because that clears only on a focus change.
        focusPinInput(context, dialog, pinInput)

        // Posted so the scroll to the top runs after the error line has been laid out.
        view
            .findViewById<NestedScrollView>(R.id.dfbr_scroll)
            ?.post {
                view
                    .findViewById<NestedScrollView>(R.id.dfbr_scroll)
                    ?.fullScroll(View.FOCUS_UP)
            }
    }

    /**
     * Maps an import result to a string resource; Success maps to 0, meaning there is no error
     * resource for it.
     */
    fun errorMessageRes(
        result: BackupResult,
        forKind: FeatureBackupKind,
    ): Int = when (result) {
        BackupResult.WrongPin -> R.string.SBUA1870
        BackupResult.ReadFailed -> R.string.SBUA1803
        is BackupResult.WrongKind -> when (forKind) {
            FeatureBackupKind.AUTH -> R.string.SBUA1873
            FeatureBackupKind.PWM -> R.string.SBUA1872
        }

        BackupResult.Corrupted -> R.string.SBUA1874
        BackupResult.OperationInProgress -> R.string.SBUA1869
        is BackupResult.Success -> 0
    }

    /**
     * Only WrongKind messages have a _value_ placeholder filled, here with the target kind's
     * filename; all other results use their string unchanged.
     */
    fun formatImportError(
        context: Context,
        result: BackupResult,
        forKind: FeatureBackupKind,
    ): String {
        val resId = errorMessageRes(result, forKind)
        return when (result) {
            is BackupResult.WrongKind -> context.getString(resId).replace(
                "_value_",
                forKind.filename,
            )

            else -> context.getString(resId)
        }
    }

    /**
     * A positive count gives a kind-specific message with the count filled in; zero or a negative
     * count gives one shared fallback string.
     */
    fun successMessage(context: Context, kind: FeatureBackupKind, count: Int): String = if (count > 0) {
        when (kind) {
            FeatureBackupKind.AUTH -> context.getString(R.string.SBUA1829)
                .replace("_value_", count.toString())

            FeatureBackupKind.PWM -> context.getString(R.string.SBUA1830)
                .replace("_value_", count.toString())
        }
    } else {
        context.getString(R.string.SBUA1875)
    }

    /**
     * Any timestamp of zero or less is treated as never backed up; otherwise the time is shown
     * relative to now at minute resolution, inside a template.
     */
    fun formatRelativeTime(context: Context, lastBackupMs: Long): String = if (lastBackupMs > 0) {
        DateUtils
            .getRelativeTimeSpanString(
                lastBackupMs,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
            ).toString()
            .let { context.getString(R.string.SBUA1813).replace("_value_", it) }
    } else {
        context.getString(R.string.SBUA1814)
    }

    /**
     * At most one consent dialog per kind; the entry is added just before show and removed by the
     * dismiss listener.
     */
    private val dialogsByKind = mutableMapOf<FeatureBackupKind, AlertDialog>()

    /**
     * Same rule for manage sheets, kept separate from the consent dialogs.
     */
    private val sheetsByKind = mutableMapOf<FeatureBackupKind, BottomSheetDialog>()

    /**
     * False when nothing was registered for the kind or the stored dialog is no longer showing.
     */
    fun isConsentDialogShowing(kind: FeatureBackupKind): Boolean = dialogsByKind[kind]?.isShowing == true

    fun isManageSheetShowing(kind: FeatureBackupKind): Boolean = sheetsByKind[kind]?.isShowing == true

    /**
     * Binds a backup status card: background, title, subtitle and icon alpha from the status, with
     * branches checked in priority order.
     */
    fun bindBackupCard(
        context: Context,
        cardRoot: View,
        status: FeatureBackupStatus,
        kind: FeatureBackupKind,
    ) {
        val style = styleFor(context, kind)

        val tvTitle = cardRoot.findViewById<TextView>(R.id.lfbc_tv_title)
        val tvSubtitle = cardRoot.findViewById<TextView>(R.id.lfbc_tv_subtitle)
        val ivIcon = cardRoot.findViewById<ImageView>(R.id.lfbc_iv_icon)

        ivIcon?.setColorFilter(style.accentColor)

        // Priority: backing up first, then a failure while auto-backup is enabled, then enabled
        // and supported, then off. For example, isBackingUp with auto-backup disabled still shows
        // the active card.
        when {
            status.isBackingUp -> {
                cardRoot.setBackgroundResource(style.cardActiveBg)
                tvTitle?.text = context.getString(R.string.SBUA1815)
                tvSubtitle?.text = context.getString(R.string.SBUA1827)
            }

            // A failure outranks the enabled state, and this branch does not require support, so a
            // failed backup with auto-backup enabled shows the failure text even on an unsupported
            // device.
            status.lastBackupFailed && status.autoBackupEnabled -> {
                cardRoot.setBackgroundResource(style.cardOffBg)
                tvTitle?.text = context.getString(R.string.SBUA1804)
                tvSubtitle?.text = context.getString(R.string.SBUA1896)
                ivIcon?.alpha = 1.0f
            }

            // Only here does the subtitle come from bindStatusText, which shows the relative time
            // of the last backup.
            status.autoBackupEnabled && status.autoBackupSupported -> {
                cardRoot.setBackgroundResource(style.cardActiveBg)
                tvTitle?.text = context.getString(R.string.SBUA1804)
                bindStatusText(context, tvSubtitle, status)
            }

            else -> {
                cardRoot.setBackgroundResource(style.cardOffBg)
                tvTitle?.text = context.getString(R.string.SBUA1816)
                tvSubtitle?.text = context.getString(R.string.SBUA1817)
                ivIcon?.alpha = 0.5f
            }
        }

        // Overrides the dimming from the off branch: enabled but unsupported falls into that
        // branch with alpha 0.5, then is reset to 1.0 here.
        if (status.autoBackupEnabled || status.isBackingUp) {
            ivIcon?.alpha = 1.0f
        }
    }

    /**
     * Picks the status line: in-progress text, then the relative last-backup time, then a template
     * filled with the never-backed-up string when only a local file exists, else that string
     * alone.
     */
    private fun bindStatusText(context: Context, view: TextView?, status: FeatureBackupStatus) {
        // A missing status view is skipped, so layouts without this view can still use
        // applyToggleState.
        if (view == null) return
        view.text =
            when {
                status.isBackingUp -> context.getString(R.string.SBUA1815)
                // Zero or less counts as no recorded backup, just as in formatRelativeTime.
                status.lastBackupMs > 0 -> {
                    val relativeTime =
                        DateUtils
                            .getRelativeTimeSpanString(
                                status.lastBackupMs,
                                System.currentTimeMillis(),
                                DateUtils.MINUTE_IN_MILLIS,
                            ).toString()
                    context.getString(R.string.SBUA1813).replace("_value_", relativeTime)
                }

                status.hasLocalFile ->
                    context
                        .getString(R.string.SBUA1813)
                        .replace("_value_", context.getString(R.string.SBUA1814))

                else -> context.getString(R.string.SBUA1814)
            }
    }

    /**
     * Repaints the manage sheet's on or off look; called once for the initial state and again on
     * every switch change.
     */
    fun applyToggleState(
        context: Context,
        view: View,
        enabled: Boolean,
        status: FeatureBackupStatus,
        style: BackupCardStyle,
    ) {
        val labelColor = if (enabled) AUTH_LABEL_ON else AUTH_LABEL_OFF
        view.findViewById<TextView>(R.id.bsfb_tv_auto_label)?.setTextColor(labelColor)

        // When off, the icon gets a fixed neutral tint and 0.85 alpha instead of the accent, and
        // the info box fades to 0.72.
        val iconTint = if (enabled) style.accentColor else -3684404

        view.findViewById<ImageView>(R.id.bsfb_iv_icon)?.apply {
            setColorFilter(iconTint)
            alpha = if (enabled) 1.0f else 0.85f
        }

        view.findViewById<LinearLayout>(R.id.bsfb_info_box)?.alpha =
            if (enabled) 1.0f else 0.72f

        view.findViewById<TextView>(R.id.bsfb_tv_status)?.apply {
            setTextColor(if (enabled) AUTH_STATUS_ON else AUTH_STATUS_OFF)
        }

        // The status text is refreshed from the same status snapshot captured when the sheet was
        // built, so only its colors follow the switch.
        bindStatusText(context, view.findViewById(R.id.bsfb_tv_status), status)
    }

    /**
     * Fixed label, status and hint colors used by the manage sheet for both kinds.
     */
    private const val AUTH_LABEL_ON = -14935010
    private const val AUTH_LABEL_OFF = -6710870
    private const val AUTH_STATUS_ON = -9671568
    private const val AUTH_STATUS_OFF = -6710870
    private const val AUTH_HINT_COLOR = -6710870

    // Caps the scroll area so the whole sheet fits above the system bars and the keyboard.
    @JvmStatic
    fun fitSheetHeight(sheetView: View, scrollViewId: Int, bodyIds: List<Int>) {
        // Returns without resizing if the scroll view or its single child is missing.
        val scrollView = sheetView.findViewById<NestedScrollView>(scrollViewId) ?: return
        val scrollContent = scrollView.getChildAt(0) ?: return
        val screenHeight = sheetView.resources.displayMetrics.heightPixels
        // The base limit is 85% of the display height; for a 2000 px screen that is 1700 px.
        var maxSheetHeightPx = (screenHeight * 0.85f).toInt()
        val rootInsets = ViewCompat.getRootWindowInsets(sheetView)
        if (rootInsets != null) {
            val systemBars = rootInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeBottom = rootInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // With insets, 92% of the space left after the bars and keyboard: top 80, bottom 120
            // and no keyboard give (2000-200)*0.92 = 1656, so the smaller 1656 wins; an 800 px
            // keyboard gives 920.
            val allowedAtRoot =
                ((screenHeight - systemBars.top - systemBars.bottom - imeBottom) * 0.92f).toInt()
            maxSheetHeightPx = minOf(maxSheetHeightPx, allowedAtRoot.coerceAtLeast(0))
        }
        // Uses the sheet's laid-out width when it has one, else 88% of the display width, so the
        // measured heights match the real wrapping of text.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(
                sheetView.width.takeIf { it > 0 } ?: (sheetView.resources.displayMetrics.widthPixels * 0.88f).toInt(),
                View.MeasureSpec.EXACTLY,
            )
        val unspecifiedHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // Starts with the sheet's own padding; the walk below adds the padding of ancestors
        // between it and the scroll view.
        var outsideScrollHeight = sheetView.paddingTop + sheetView.paddingBottom

        // Measures one view at the exact width with unbounded height and adds its height plus
        // vertical margins; views without margin params add no margins.
        fun measureAndAdd(view: View?) {
            if (view == null) return
            view.measure(widthSpec, unspecifiedHeight)
            val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
            outsideScrollHeight +=
                view.measuredHeight +
                    (lp?.topMargin ?: 0) +
                    (lp?.bottomMargin ?: 0)
        }

        // Visible siblings of the scroll view and of each of its ancestors up to the sheet view
        // count as outside height, and GONE ones are skipped. bodyIds are only used when the sheet
        // view is not a ViewGroup.
        if (sheetView is ViewGroup) {
            var inner: View = scrollView
            var parent = scrollView.parent as? ViewGroup
            // At each level, every visible sibling of the path toward the scroll view is counted,
            // while the path itself is skipped so the scroll area is not counted twice.
            while (parent != null) {
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    if (child === inner || child.visibility == View.GONE) continue
                    measureAndAdd(child)
                }
                // Stops at the sheet view before adding its padding, which was already counted at
                // the start.
                if (parent === sheetView) break
                outsideScrollHeight += parent.paddingTop + parent.paddingBottom
                inner = parent
                parent = parent.parent as? ViewGroup
            }
        } else {
            bodyIds.forEach { id ->
                measureAndAdd(sheetView.findViewById(id))
            }
        }

        // The child is measured unbounded so its full natural height is known, not the currently
        // clipped one.
        scrollContent.measure(widthSpec, unspecifiedHeight)
        val scrollPadding = scrollView.paddingTop + scrollView.paddingBottom
        val naturalContentHeight = scrollContent.measuredHeight + scrollPadding
        // Space left for the scroll area, never below zero.
        val availableScrollHeight = (maxSheetHeightPx - outsideScrollHeight).coerceAtLeast(0)
        val scrollLp = scrollView.layoutParams
        // Fitting content keeps WRAP_CONTENT; otherwise the height is capped with a 120 px floor.
        // For example, 1656 max minus 400 outside leaves 1256, so 1500 px of content is capped at
        // 1256, and if the outside parts already exceed the max the height becomes 120.
        scrollLp.height = if (naturalContentHeight <= availableScrollHeight) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            availableScrollHeight.coerceAtLeast(120)
        }
        scrollView.layoutParams = scrollLp
        scrollView.requestLayout()
        // Posted so the scroll to the top runs after the new height has been laid out.
        scrollView.post { scrollView.fullScroll(View.FOCUS_UP) }
    }

    /**
     * Gives the PIN field focus and asks for the keyboard; both the restore dialog's show listener
     * and showPinError use it.
     */
    fun focusPinInput(
        context: Context,
        dialog: AlertDialog,
        pinInput: TextInputEditText?,
    ) {
        if (pinInput == null) return
        dialog.window?.apply {
            // Clearing both flags makes the window focusable and able to talk to the input method,
            // which the keyboard request needs.
            WindowCompat.setDecorFitsSystemWindows(this, true)
            clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            )
            setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            )
        }

        pinInput.requestFocus()
        // The 120 ms delay lets the focus change settle before the keyboard is requested for the
        // focused field.
        pinInput.postDelayed(
            Runnable {
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // SHOW_IMPLICIT marks the request as not made directly by the user, and a missing
                // input method service is skipped.
                imm?.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT)
            },
            120,
        )
    }
}
