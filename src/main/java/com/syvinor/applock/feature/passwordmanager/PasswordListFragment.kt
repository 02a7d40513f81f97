/*
 * Shows the password entries from an activity-scoped PasswordViewModel as a searchable list, where
 * each row has a masked password, an optional domain, a colored letter avatar and copy buttons.
 * onViewCreated looks up the views and wires the search field, the add buttons and the backup
 * card. It then collects the view model's loading flag and entry list while the view is at least
 * STARTED. Every change of query, loading state or entries goes through renderList, which filters
 * the cached entries into the adapter and toggles the loading, empty, list, count and add-button
 * views. An autofill setup banner is set on view creation and refreshed on each resume.
 */
package com.syvinor.applock.feature.passwordmanager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.FeatureBackupFragmentHelper
import kotlinx.coroutines.launch

class PasswordListFragment : Fragment() {

    companion object {
        /**
         * Palette used by colorForTitle; its size is the modulus there, so adding or removing
         * colors changes which title maps to which color.
         */
        private val avatarColors = intArrayOf(
            -14829432,
            -11356760,
            -12739953,
            -15361678,
            -13726854,
            -11890524,
            -10781558,
            -9727872,
        )

        /**
         * Maps a title to a palette color through its hash, so equal titles always get the same
         * avatar color. Example: a hash of -3 with 8 colors gives -3 % 8 = -3, then (-3 + 8) % 8 =
         * 5. Empty titles take the first color.
         */
        fun colorForTitle(title: String): Int {
            if (title.isEmpty()) return avatarColors[0]
            // Keeps the index non-negative for negative hash codes.
            val idx = ((title.hashCode() % avatarColors.size) + avatarColors.size) % avatarColors.size
            return avatarColors[idx]
        }

        /**
         * Builds a new rounded rectangle on each call, converting a 12dp corner radius to pixels
         * by screen density, for example 36px at density 3.
         */
        fun avatarBackground(context: Context, color: Int): GradientDrawable {
            val radius = 12f * context.resources.displayMetrics.density
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = radius
                setColor(color)
            }
        }

        fun domainFromUrl(url: String): String? {
            if (url.isBlank()) return null
            return try {
                val normalized = when {
                    url.startsWith("http://") || url.startsWith("https://") -> url
                    else -> "https://$url"
                }
                Uri.parse(normalized).host
                    ?.removePrefix("www.")
                    ?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * The dot count is clamped to 8..12, so a 5-character password shows 8 dots and a
         * 20-character one shows 12. An empty password also shows 8.
         */
        fun maskPassword(password: String): String {
            if (password.isEmpty()) return "••••••••"
            val dots = password.length.coerceIn(8, 12)
            return "•".repeat(dots)
        }
    }

    /**
     * Scoped to the hosting activity rather than to this fragment, so it outlives this fragment's
     * view.
     */
    val viewModel: PasswordViewModel by activityViewModels()
    /**
     * Latest unfiltered list from the view model. renderList filters this list, not the adapter's
     * copy.
     */
    var entries: List<PasswordEntry> = emptyList()
    /**
     * Created once with the fragment and handed both to the export result handler and to
     * observeBackup.
     */
    private val backupObserver = PasswordBackupDelegate(this)

    /**
     * Registered in a field initializer, since registerForActivityResult must be called before the
     * fragment reaches CREATED. The created document's Uri, or null if none was created, goes to
     * FeatureBackupFragmentHelper.
     */
    private val importLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri: Uri? -> FeatureBackupFragmentHelper.handleExportResult(this, backupObserver, uri) }

    /**
     * Nullable because they are assigned only in onViewCreated. The safe calls in
     * updateAutofillBanner make an earlier call a no-op.
     */
    private var autofillBanner: LinearLayout? = null
    private var autofillBannerTitle: TextView? = null
    private var autofillBannerSubtitle: TextView? = null
    private var setupAutofillButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pwm_list, container, false)

    /**
     * Re-evaluates the banner on every resume, such as after returning from the screen opened by
     * the setup button.
     */
    override fun onResume() {
        super.onResume()
        updateAutofillBanner()
    }

    /**
     * The two visible states share the same banner views and only swap the title, subtitle and
     * button text.
     */
    private fun updateAutofillBanner() {
        when (PwmAutofillSetupHelper.bannerState(requireContext())) {
            PwmAutofillSetupHelper.BannerState.HIDDEN -> autofillBanner?.visibility = View.GONE
            PwmAutofillSetupHelper.BannerState.NEED_SYSTEM_AUTOFILL -> {
                autofillBanner?.visibility = View.VISIBLE
                autofillBannerTitle?.setText(R.string.SBUA1782)
                autofillBannerSubtitle?.setText(R.string.SBUA1783)
                setupAutofillButton?.setText(R.string.SBUA1784)
            }
            PwmAutofillSetupHelper.BannerState.NEED_CHROME_THIRD_PARTY -> {
                autofillBanner?.visibility = View.VISIBLE
                autofillBannerTitle?.setText(R.string.SBUA1886)
                autofillBannerSubtitle?.setText(R.string.SBUA1887)
                setupAutofillButton?.setText(R.string.SBUA1888)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recycler = view.findViewById<RecyclerView>(R.id.fpl_recycler)
        val empty = view.findViewById<View>(R.id.fpl_empty)
        val loading = view.findViewById<View>(R.id.fpl_loading)
        val fab = view.findViewById<View>(R.id.fpl_fab)
        val countView = view.findViewById<TextView>(R.id.fpl_tv_count)
        autofillBanner = view.findViewById(R.id.fpl_autofill_banner)
        autofillBannerTitle = view.findViewById(R.id.fpl_autofill_banner_title)
        autofillBannerSubtitle = view.findViewById(R.id.fpl_autofill_banner_subtitle)
        setupAutofillButton = view.findViewById(R.id.fpl_btn_setup_autofill)
        val etSearch = view.findViewById<TextInputEditText>(R.id.fpl_et_search)

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        // Set here as well as in onResume, so the banner is correct as soon as the views are
        // bound.
        updateAutofillBanner()
        setupAutofillButton?.setOnClickListener {
            val ctx = requireContext()
            PwmAutofillSetupHelper.launchSetup(ctx)
        }

        // Each text change re-renders with the trimmed query.
        etSearch.addTextChangedListener {
            renderList(it?.toString().orEmpty().trim(), empty, loading, recycler, fab, countView)
        }

        // The floating button and the empty-state add button get the same listener type with the
        // same argument.
        fab.setOnClickListener(PasswordMenuClickListener(1, this))
        view.findViewById<View>(R.id.fpl_btn_empty_add)?.setOnClickListener(PasswordMenuClickListener(1, this))

        val backupCard = view.findViewById<View>(R.id.fpl_backup_card)
        FeatureBackupFragmentHelper.observeBackup(
            this,
            backupCard,
            backupObserver,
            importLauncher
        )

        // Both flows are collected in parallel child coroutines. These are cancelled when the view
        // drops below STARTED and relaunched when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The emitted value is ignored, because renderList reads
                    // isLoadingEntries.value itself.
                    viewModel.isLoadingEntries.collect {
                        renderList(etSearch.text?.toString().orEmpty().trim(), empty, loading, recycler, fab, countView)
                    }
                }
                launch {
                    // The entries field must be updated before renderList, since renderList
                    // filters that field.
                    viewModel.entries.collect { list ->
                        entries = list
                        renderList(etSearch.text?.toString().orEmpty().trim(), empty, loading, recycler, fab, countView)
                    }
                }
            }
        }
    }

    /**
     * The search listener and both collectors call this. The views are passed in rather than
     * stored as fields.
     */
    fun renderList(
        query: String,
        empty: View,
        loading: View,
        recycler: RecyclerView,
        fab: View,
        countView: TextView,
    ) {
        // While loading, only the spinner shows and filtering is skipped, so the adapter keeps its
        // previous list.
        val isLoading = viewModel.isLoadingEntries.value
        loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        fab.visibility = if (!isLoading) View.VISIBLE else View.GONE
        if (isLoading) {
            empty.visibility = View.GONE
            recycler.visibility = View.GONE
            countView.visibility = View.GONE
            return
        }
        // Case-insensitive substring match on title, username or URL. For example, the query
        // "mail" matches the title "Gmail".
        val filtered = if (query.isEmpty()) entries else entries.filter { e ->
            e.title.contains(query, ignoreCase = true) ||
            e.username.contains(query, ignoreCase = true) ||
            e.url.contains(query, ignoreCase = true)
        }
        adapter.entries = filtered
        // Rebinds all rows, since the adapter's list is replaced as a whole.
        adapter.notifyDataSetChanged()
        val isEmpty = filtered.isEmpty()
        empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recycler.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        countView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (!isEmpty) {
            // The count string carries a "_value_" placeholder instead of a format argument.
            countView.text = getString(R.string.SBUA1852).replace("_value_", filtered.size.toString())
        }
    }

    /**
     * A property initialized during construction, so it exists before onViewCreated assigns it to
     * the RecyclerView.
     */
    private val adapter = object : RecyclerView.Adapter<EntryViewHolder>() {
        // The filtered list being shown, separate from the fragment's unfiltered entries.
        var entries: List<PasswordEntry> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_password_entry, parent, false)
            return EntryViewHolder(v)
        }

        override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
            val entry = entries[position]
            // Uses the URL when the title is blank, and this fallback also drives the avatar color
            // and letter.
            val title = entry.title.ifBlank { entry.url }

            holder.tvTitle.text = title
            holder.tvUsername.text = entry.username.ifBlank { "—" }
            holder.tvPasswordMask.text = maskPassword(entry.password)

            val domain = domainFromUrl(entry.url)
            // A null domain hides the domain line.
            holder.tvDomain.isVisible = domain != null
            holder.tvDomain.text = domain

            val color = colorForTitle(title)
            holder.avatar.background = avatarBackground(holder.itemView.context, color)
            // Shows the uppercased first character, or "?" when the fallback title is empty.
            holder.avatarLetter.text = title.firstOrNull()?.toString()?.uppercase() ?: "?"

            // Dimmed and disabled when there is no username. The listener is still set, but a
            // disabled view does not deliver clicks.
            holder.btnCopyUser.alpha = if (entry.username.isBlank()) 0.35f else 1f
            holder.btnCopyUser.isEnabled = entry.username.isNotBlank()

            holder.btnCopyUser.setOnClickListener {
                copyToClipboard(holder.itemView.context, entry.username)
            }
            holder.btnCopyPassword.setOnClickListener {
                copyToClipboard(holder.itemView.context, entry.password)
            }
            // Opens the entry's detail only if the hosting activity is a PasswordManagerFeature;
            // otherwise the click does nothing.
            holder.itemView.setOnClickListener { (activity as? PasswordManagerFeature)?.showDetailFragment(entry.id) }
        }

        override fun getItemCount(): Int = entries.size

        // Puts the text on the clipboard as plain text labeled "pwm", then shows a short
        // confirmation toast.
        private fun copyToClipboard(context: Context, text: String) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("pwm", text))
            Toast.makeText(context, R.string.SBUA1762, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the hierarchy
     * again.
     */
    private class EntryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val avatar: FrameLayout = v.findViewById(R.id.item_pwm_avatar)
        val avatarLetter: TextView = v.findViewById(R.id.item_pwm_avatar_letter)
        val tvTitle: TextView = v.findViewById(R.id.item_pwm_title)
        val tvUsername: TextView = v.findViewById(R.id.item_pwm_username)
        val tvPasswordMask: TextView = v.findViewById(R.id.item_pwm_password_mask)
        val tvDomain: TextView = v.findViewById(R.id.item_pwm_domain)
        val btnCopyUser: ImageView = v.findViewById(R.id.item_pwm_btn_copy_user)
        val btnCopyPassword: ImageView = v.findViewById(R.id.item_pwm_btn_copy_password)
    }

}
