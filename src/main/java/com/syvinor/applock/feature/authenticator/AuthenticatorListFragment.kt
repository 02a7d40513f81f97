/*
 * Shows a searchable list of OTP accounts, where each row carries its current code and a countdown
 * ring that is redrawn every second. The view model's loading and accounts flows drive renderList,
 * which calls filterAccounts to choose the rows and the right empty state, and each search
 * keystroke calls filterAccounts directly. A main-thread handler ticks only between onResume and
 * onPause, and the adapter turns each tick into "timer" payloads so that rows refresh only their
 * code and countdown. A tap copies a code, a long press offers copy or delete, and adding an
 * account first passes a count check before the host activity shows the add screen.
 */
package com.syvinor.applock.feature.authenticator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.backup.FeatureBackupFragmentHelper
import com.syvinor.applock.billing.promo.ProPromoFeature
import app.promo.ProPromoManager
import app.valvolio.ProFeatureTaste

import kotlinx.coroutines.launch

class AuthenticatorListFragment : Fragment() {

    /**
     * Obtained with activityViewModels, so the host activity owns it and it outlives this
     * fragment's view.
     */
    val viewModel: AuthenticatorViewModel by activityViewModels()
    private val adapter = AccountAdapter()
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyState: View
    private lateinit var emptyOnboarding: View
    private lateinit var emptySearch: View
    private lateinit var loadingState: View
    private lateinit var searchLayout: View
    private lateinit var headerCard: LinearLayout
    private lateinit var tvCount: android.widget.TextView
    private lateinit var fab: View
    /**
     * Unfiltered list, holding only the first element of each pair from viewModel.accounts;
     * filterAccounts filters it and renderList counts it.
     */
    @JvmField var accounts: List<OtpAccount> = emptyList()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms, so the loop keeps running until onPause removes the pending
     * post.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            adapter.tickTimer()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_auth_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Posts with no delay, so codes are refreshed as soon as the screen is visible again, even
        // if a period ended while it was hidden.
        handler.post(refreshRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.fal_recycler)
        emptyState = view.findViewById(R.id.fal_empty)
        emptyOnboarding = view.findViewById(R.id.fal_empty_onboarding)
        emptySearch = view.findViewById(R.id.fal_empty_search)
        loadingState = view.findViewById(R.id.fal_loading)
        searchLayout = view.findViewById(R.id.fal_search_layout)
        headerCard = view.findViewById(R.id.fal_header_card)
        tvCount = view.findViewById(R.id.fal_tv_count)
        fab = view.findViewById(R.id.fal_fab)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Search
        val etSearch = view.findViewById<TextInputEditText>(R.id.fal_et_search)
        etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Re-filters with the trimmed text; the loading state, header and search box are left
            // as renderList last set them.
            override fun afterTextChanged(s: android.text.Editable?) {
                filterAccounts(s?.toString()?.trim() ?: "")
            }
        })

        fab.setOnClickListener { openAddAccount() }
        view.findViewById<View>(R.id.fal_btn_add_empty).setOnClickListener { openAddAccount() }

        // Backup banner
        val backupContainer = view.findViewById<View>(R.id.fal_backup_card)
        // exportLauncher and backupCallback are property initializers, so both exist from
        // construction, well before this call.
        FeatureBackupFragmentHelper.observeBackup(this, backupContainer, backupCallback, exportLauncher)

        viewLifecycleOwner.lifecycleScope.launch {
            // STARTED scoping cancels both collectors when the view stops and restarts them on
            // start, so the screen re-renders from the flows' values after returning.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both collectors re-render with the current search text, so a loading change or a
                // new list keeps the active filter.
                launch { viewModel.isLoadingAccounts.collect {
                    renderList(etSearch.text?.toString()?.trim() ?: "")
                } }
                launch { viewModel.accounts.collect { list ->
                    accounts = list.map { it.first }
                    renderList(etSearch.text?.toString()?.trim() ?: "")
                } }
            }
        }
    }

    /**
     * While loading, only the spinner shows and the method returns before filtering. Otherwise the
     * header and search box depend on the unfiltered list, so the search box stays visible when a
     * query matches nothing.
     */
    fun renderList(query: String) {
        val loading = viewModel.isLoadingAccounts.value
        loadingState.visibility = if (loading) View.VISIBLE else View.GONE
        fab.visibility = if (loading) View.GONE else View.VISIBLE
        if (loading) {
            emptyState.visibility = View.GONE
            recyclerView.visibility = View.GONE
            headerCard.visibility = View.GONE
            searchLayout.visibility = View.GONE
            return
        }
        filterAccounts(query)
        headerCard.visibility = if (accounts.isNotEmpty()) View.VISIBLE else View.GONE
        searchLayout.visibility = if (accounts.isEmpty()) View.GONE else View.VISIBLE
        // Counts all accounts, not the filtered ones: with 5 accounts and a query matching 2, the
        // header still shows 5.
        if (accounts.isNotEmpty()) {
            // Header count
            tvCount.text = getString(R.string.SBUA1793).replace("_value_", accounts.size.toString())
        }
    }

    /**
     * Matches the query as a case-insensitive substring of the issuer or account name, and an
     * empty query shows everything. Each call replaces the adapter list and fully rebinds it.
     */
    fun filterAccounts(query: String) {
        val displayed = if (query.isEmpty()) accounts
            else accounts.filter {
                it.issuer.contains(query, ignoreCase = true) ||
                it.accountName.contains(query, ignoreCase = true)
            }
        adapter.accounts = displayed
        adapter.notifyDataSetChanged()
        val isEmpty = displayed.isEmpty()
        emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (isEmpty) {
            // With no accounts, onboarding shows whatever the query is. With 3 accounts and a
            // query "zzz" matching none, the search-empty view shows instead; an empty query with
            // no rows implies there are no accounts.
            val showOnboarding = query.isEmpty() || accounts.isEmpty()
            emptyOnboarding.visibility = if (showOnboarding) View.VISIBLE else View.GONE
            emptySearch.visibility = if (showOnboarding) View.GONE else View.VISIBLE
        }
    }

    fun openAddAccount() {
        // The limit check uses the size of viewModel.accounts.value, not the local field. If the
        // host activity is not an AuthenticatorFeature, the click does nothing.
        if (!ProFeatureTaste.canAddMore("authenticator", viewModel.accounts.value.size)) {
            ProPromoManager.showSheet(parentFragmentManager, ProPromoFeature.AUTHENTICATOR, "taste_limit")
            return
        }
        (activity as? AuthenticatorFeature)?.showAddFragment()
    }

    inner class AccountAdapter : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {
        val owner: AuthenticatorListFragment get() = this@AuthenticatorListFragment

        /**
         * The filtered rows set by filterAccounts; adapter positions index into this list, not the
         * fragment's accounts.
         */
        var accounts: List<OtpAccount> = emptyList()

        inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val avatar: FrameLayout = view.findViewById(R.id.item_auth_avatar)
            val avatarLetter: TextView = view.findViewById(R.id.item_auth_avatar_letter)
            val tvIssuer: TextView = view.findViewById(R.id.item_auth_issuer)
            val tvAccount: TextView = view.findViewById(R.id.item_auth_account)
            val tvCode: TextView = view.findViewById(R.id.item_auth_code)
            val tvTimer: TextView = view.findViewById(R.id.item_auth_timer)
            val progress: OtpTimerRingView = view.findViewById(R.id.item_auth_progress)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder =
            AccountViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_otp_account, parent, false)
            )

        override fun getItemCount() = accounts.size

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            val account = accounts[position]
            // Issuer or account name
            val displayName = account.issuer.ifBlank { account.accountName }
            holder.tvIssuer.text = displayName
            holder.tvAccount.text = account.accountName
            // Dynamic colored avatar circle
            val avatarColor = AuthenticatorListFragment.colorForName(displayName)
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(avatarColor)
            }
            holder.avatar.background = drawable
            // Shows "?" only when the display name is empty.
            holder.avatarLetter.text = displayName.firstOrNull()?.toString()?.uppercase() ?: "?"

            updateOtpDisplay(holder, account)

            // Listeners capture this bind's account and are replaced only on a full bind;
            // timer-payload binds leave them untouched.
            holder.itemView.setOnClickListener { copyCode(account) }
            holder.itemView.setOnLongClickListener { showOptions(account); true }
        }

        // Payloads made only of "timer" refresh just the code and countdown
        override fun onBindViewHolder(holder: AccountViewHolder, position: Int, payloads: MutableList<Any>) {
            // An empty payload list falls through to super, which runs the full two-argument bind.
            if (payloads.isEmpty()) { super.onBindViewHolder(holder, position, payloads); return }
            // Several ticks may be merged into one payload list, so the partial refresh runs only
            // if every entry is "timer"; any other payload forces a full bind.
            if (payloads.all { it == "timer" }) updateOtpDisplay(holder, accounts[position])
            else super.onBindViewHolder(holder, position, payloads)
        }

        /**
         * Notifies every position with the "timer" payload; with no rows it does nothing.
         */
        fun tickTimer() = accounts.indices.forEach { notifyItemChanged(it, "timer") }

        private fun updateOtpDisplay(holder: AccountViewHolder, account: OtpAccount) {
            val code = viewModel.generateCode(account)
            // A six-digit code is split in two halves, so "123456" becomes "123 456"; codes of
            // other lengths are shown unchanged.
            holder.tvCode.text = if (code.length == 6) "${code.substring(0, 3)} ${code.substring(3)}" else code
            val remaining = viewModel.secondsRemaining(account.period)
            holder.progress.periodSeconds = account.period
            holder.tvTimer.text = "$remaining"
            // With 3 seconds left the code is red, with 8 orange, and with 20 blue. The timer text
            // stays grey above 5 seconds and turns red at 5 or below.
            val color = when { remaining <= 5 -> 0xFFFF3B30.toInt(); remaining <= 10 -> 0xFFFF9500.toInt(); else -> 0xFF4361EE.toInt() }
            holder.progress.progressColor = color
            holder.tvCode.setTextColor(color)
            holder.tvTimer.setTextColor(if (remaining > 5) 0xFF6C6C70.toInt() else 0xFFFF3B30.toInt())
        }
    }

    /**
     * Generates a fresh code at the moment of the tap instead of reading the text shown, which may
     * be up to a second old.
     */
    private fun copyCode(account: OtpAccount) {
        val code = viewModel.generateCode(account)
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("OTP", code))
        Toast.makeText(requireContext(), "Copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * The array order fixes the dialog indices: 0 copies and 1 asks to delete.
     */
    private fun showOptions(account: OtpAccount) {
        val items = arrayOf(getString(R.string.action_copy), getString(R.string.action_delete))
        MaterialAlertDialogBuilder(requireContext(), com.syvinor.applock.R.style.ApplockThemedDialog).setItems(items) { _, which ->
            when (which) { 0 -> copyCode(account); 1 -> showDeleteConfirm(account) }
        }.show()
    }

    /**
     * Deletes only from the positive button; this method changes no list itself, so the screen
     * updates only through the accounts collector.
     */
    private fun showDeleteConfirm(account: OtpAccount) {
        MaterialAlertDialogBuilder(requireContext(), com.syvinor.applock.R.style.ApplockThemedDialog)
            .setTitle(R.string.action_delete)
            .setMessage(R.string.delete_confirm_message)
            .setPositiveButton(R.string.action_delete) { _, _ -> viewModel.deleteAccount(account.id) }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    // ── Backup helpers ──────────────────────────────────────────────────
    val backupCallback = AuthenticatorBackupProvider(this)

    /**
     * Forwards the chosen URI to the helper; with CreateDocument the URI is null if the user
     * cancels the picker.
     */
    private val exportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri -> FeatureBackupFragmentHelper.handleExportResult(this, backupCallback, uri) }

    companion object {
        // Palette for avatar circles
        private val avatarColors = intArrayOf(
            0xFF4361EE.toInt(), 0xFF7B2D8B.toInt(), 0xFF2196F3.toInt(),
            0xFF009688.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt(),
            0xFFE91E63.toInt(), 0xFF795548.toInt()
        )

        /**
         * An empty name gets the first color. Otherwise the hash is reduced modulo 8, and the
         * result is lifted to non-negative because Kotlin's % keeps the dividend's sign: a hash of
         * -3 gives -3, then 5, then index 5, and a hash of 10 gives index 2.
         */
        fun colorForName(name: String): Int {
            if (name.isEmpty()) return avatarColors[0]
            val i = name.hashCode().let { ((it % avatarColors.size) + avatarColors.size) % avatarColors.size }
            return avatarColors[i]
        }
    }
}
