/*
 * Builds the lock-check screen from LockCheckItems. attach stores the label set and wires the back
 * and contact buttons, refresh rebuilds every row and picks the primary button's target, and
 * detach stops the OemPermissionGuide return watch. Before attach, refresh passes an empty label
 * set. Rows and the primary button open items through ActionRowListener, while the close and
 * contact actions go through LockCheckButtonListener with codes 0 to 3.
 */
package app.feedback

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidbase.analytics.EventNames
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.applist.OemPermissionGuide
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import androidx.core.content.ContextCompat as ColorCompat

/**
 * Lock-check screen: one row per permission item, a primary button for the next open step,
 * and a done button once every item is granted.
 */
class LockCheckView(
    val activity: Activity,
    private val root: View,
    val onClose: ActionCallback
) {
    /**
     * Set by attach and passed to every refresh; it starts empty.
     */
    private var labels: Set<Int> = emptySet()

    val rowsContainer: LinearLayoutCompat = root.findViewById(R.id.lpc_rows)
    val primaryButton: AutoSetText = root.findViewById(R.id.lpc_btn_primary)
    val allDoneText: AutoSetText = root.findViewById(R.id.lpc_tv_all_done)
    val contactBox: View = root.findViewById(R.id.lpc_contact_box)
    val doneButton: AutoSetText? = root.findViewById(R.id.lpc_tv_done)

    fun attach(showBack: Boolean) {
        labels = LockCheckItems.initialVisibleLabels(activity)
        root.findViewById<AppCompatImageView>(R.id.lpc_iv_back)?.let { back ->
            back.visibility = if (showBack) View.VISIBLE else View.GONE
            // Back uses code 2 and contact uses code 3. In LockCheckButtonListener, 2 closes the
            // screen and 3 opens the support mail.
            back.setOnClickListener(LockCheckButtonListener(this, 2))
        }
        root.findViewById<AutoSetText>(R.id.lpc_tv_contact)?.setOnClickListener(
            LockCheckButtonListener(this, 3)
        )
        // The pending count is the number of labels stored by attach.
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.v1_lockcheck_show.name,
                mapOf("pending" to labels.size.toString())
            )
        )
    }

    fun detach() {
        OemPermissionGuide.stopReturnWatch()
    }

    fun refresh() {
        val context = activity
        val items = LockCheckItems.refresh(context, labels)
        val container = rowsContainer
        // Rows are rebuilt from scratch on each refresh, so old views and their listeners are
        // dropped before new ones are added.
        container.removeAllViews()
        items.forEach { row ->
            val dp = context.resources.displayMetrics.density
            val pad = (14 * dp).toInt()
            // A row counts as done only if it is both granted and verifiable. An unverifiable row
            // takes the unverified style even when granted.
            val isOk = row.granted && row.verifiable
            val verifiable = row.verifiable
            val rowView = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(
                    when {
                        !verifiable -> R.drawable.bg_lock_check_row_unverified
                        isOk -> R.drawable.bg_block_chip
                        else -> R.drawable.bg_lock_check_row_pending
                    }
                )
                setPadding(pad, pad, pad, pad)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = (10 * dp).toInt() }
            }
            val line = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(ImageView(context).apply {
                    val s = (22 * dp).toInt()
                    setImageResource(
                        when {
                            !verifiable -> R.drawable.ic_lock_check_unverified
                            isOk -> R.drawable.ic_app_block_perm_check
                            else -> R.drawable.ic_app_block_perm_pending
                        }
                    )
                    layoutParams = LinearLayout.LayoutParams(s, s).apply {
                        marginEnd = (10 * dp).toInt()
                    }
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    contentDescription = null
                })
                addView(AutoSetText(context).apply {
                    setText(SRMapper.instance.getStringValue(context, row.labelRes))
                    setTextColor(
                        when {
                            !verifiable -> 0xFF2F5BD0.toInt()
                            isOk -> 0xFF2E7D32.toInt()
                            else -> 0xFFB4470F.toInt()
                        }
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    // Zero width with weight 1 lets the label take the rest of the line after the
                    // icon.
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
            }
            rowView.addView(line)
            // Unverifiable rows add two indented hint lines: a fixed note, and the text whose
            // resource OemPermissionGuide.oemBackgroundPathRes returns.
            if (!verifiable) {
                rowView.addView(AutoSetText(context).apply {
                    setText(SRMapper.instance.getStringValue(context, R.string.SBUA2215))
                    setTextColor(0xFF2F5BD0.toInt())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
                    setTypeface(typeface, Typeface.NORMAL)
                    // The 32 dp start padding equals the 22 dp icon plus its 10 dp margin, which
                    // lines the hints up under the label.
                    setPadding((32 * dp).toInt(), (6 * dp).toInt(), 0, 0)
                })
                rowView.addView(AutoSetText(context).apply {
                    setText(SRMapper.instance.getStringValue(context, OemPermissionGuide.oemBackgroundPathRes(context)))
                    setTextColor(0xFF5B6B8C.toInt())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
                    setPadding((32 * dp).toInt(), (6 * dp).toInt(), 0, 0)
                })
            }
            rowView.isClickable = true
            rowView.isFocusable = true
            // Resolving selectableItemBackground from the theme gives the row the standard pressed
            // feedback as its foreground.
            TypedValue().also { tv ->
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
                rowView.foreground = ColorCompat.getDrawable(context, tv.resourceId)
            }
            // Code 1 opens the item without logging; only the primary button logs the allow event.
            rowView.setOnClickListener(ActionRowListener(row, this, 1))
            container.addView(rowView)
        }
        // stillFailing ignores verifiability, so a granted but unverifiable row does not count as
        // failing.
        val stillFailing = items.filter { !it.granted }
        val allDone = stillFailing.isEmpty()
        val hasUnverified = items.any { !it.verifiable }
        // The all-done text needs every row granted and none unverifiable. For example, a single
        // granted but unverifiable row hides it.
        allDoneText.visibility = if (allDone && !hasUnverified) View.VISIBLE else View.GONE
        contactBox.visibility = View.VISIBLE // the contact path is always an option
        // The target is the first ungranted row, or else the first unverifiable one. When every
        // row is granted and verifiable, it is null and the screen switches to the close state.
        val target = stillFailing.firstOrNull() ?: items.firstOrNull { !it.verifiable }
        val done = doneButton
        if (target != null) {
            primaryButton.setBackgroundResource(R.drawable.bg_lock_check_btn_cta)
            SRMapper.instance.set(primaryButton, R.string.SBUA2106)
            primaryButton.setOnClickListener(ActionRowListener(target, this, 0))
            // The done button is shown but only enabled once every row is granted.
            val doneOk = stillFailing.isEmpty()
            // In this branch, doneOk is true only when the target is a granted but unverifiable
            // row, so done can close the screen while the primary button still opens that row.
            done?.let {
                it.visibility = View.VISIBLE
                it.isEnabled = doneOk
                if (doneOk) {
                    it.setBackgroundResource(R.drawable.bg_lock_check_done_chip)
                    it.setTextColor(0xFF2A3566.toInt())
                    it.setOnClickListener(LockCheckButtonListener(this, 0))
                } else {
                    // Resource 0 clears the background. Removing the listener and turning off
                    // clickable keeps the disabled button inert.
                    it.setBackgroundResource(0)
                    it.setTextColor(0xFFA8AEC0.toInt())
                    it.setOnClickListener(null)
                    it.isClickable = false
                }
            }
        } else {
            primaryButton.setBackgroundResource(R.drawable.bg_block_btn_primary)
            SRMapper.instance.set(primaryButton, R.string.SBUA2111)
            // Code 1 closes the screen, the same as the done button's code 0.
            primaryButton.setOnClickListener(LockCheckButtonListener(this, 1))
            done?.visibility = View.GONE // all granted + verified → normal CTA only
        }
    }
}
