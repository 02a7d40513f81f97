/*
 * Lists apps for cleanup, gates the list behind usage-access permission, and opens each chosen
 * app's system settings page one package at a time. Package names wait in a queue, and each return
 * from a settings page pops the next one until the queue is empty. View-model state is collected
 * only while the view is started and is rendered by LannoNexStateCollector. The isBulkCleaning
 * flag stops onResume from reloading while a run is still draining the queue.
 */
package com.syvinor.applock.feature.lannonex

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidbase.analytics.EventNames
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import cleanup.ui.CleanupButtonStyler
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.ScanEmptyResultConfig
import com.syvinor.applock.business.phonemanager.ScanEmptyResultUi
import app.databinding.LannoNexBinding
import kotlinx.coroutines.launch

class LannoNexFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so any binding!! outside that window
     * throws.
     */
    internal var binding: LannoNexBinding? = null
    internal val viewModel: LannoNexViewModel by viewModels()
    internal lateinit var adapter: LannoNexAdapter

    /**
     * Stays true from bulkClean until the queue runs dry, so the resume after each settings page
     * does not reload the list mid-run.
     */
    internal var isBulkCleaning = false
    /**
     * First-in, first-out queue of package names still to open, filled by bulkClean or by a single
     * tap in the adapter.
     */
    internal val pendingPackages = ArrayDeque<String>()
    /**
     * Never reset, so the empty-result animation plays at most once per fragment instance, even
     * when the view is recreated.
     */
    private var emptyResultAnimated = false

    /**
     * The result is ignored: coming back from the usage-access screen only re-checks the
     * permission.
     */
    internal val usageAccessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        updateContentVisibility()
    }

    /**
     * Any return from an app's settings page, whatever the result code, advances to the next
     * queued package.
     */
    private val appSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        processNextPackage()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LannoNexBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (isBulkCleaning) return
        // Reloads only after a finished load, so apps removed elsewhere drop out; Idle is left to
        // updateContentVisibility.
        when (viewModel.uiState.value) {
            is LannoNexViewModel.UiState.Success,
            is LannoNexViewModel.UiState.Empty -> viewModel.load()
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the queue was empty, the tapped package is popped and opened at once. When its page
        // closes, the empty queue leads to the logging, ad and reload path just as a bulk run
        // does.
        adapter = LannoNexAdapter { pendingPackages.add(it.packageName); processNextPackage() }
        binding!!.fuaRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.fuaRecyclerView.adapter = adapter
        binding!!.fuaRecyclerView.setHasFixedSize(false)

        CleanupButtonStyler.bind(
            binding!!.fuaBtnBulkClean,
            R.drawable.bg_cleanup_primary_cta_primary,
        )
        // The bulk clean first shows the maker's delete guide, then opens each app's settings.
        binding!!.fuaBtnBulkClean.setOnClickListener(LannoNexClickListener(this, 1))

        binding!!.fuaBtnGrantPermission.setOnClickListener {
            usageAccessLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    LannoNexStateCollector(this@LannoNexFragment).emit(state)
                    // The bulk button counts the apps it will uninstall.
                    if (state is LannoNexViewModel.UiState.Success) onSelectionChanged(state.apps.size)
                }
            }
        }

        updateContentVisibility()
    }

    internal fun updateContentVisibility() {
        if (viewModel.hasUsageStatsPermission()) {
            binding!!.fuaLlPermission.visibility = View.GONE
            // Only Idle starts the first load, so returning from settings after an earlier load
            // does not fetch again.
            if (viewModel.uiState.value is LannoNexViewModel.UiState.Idle) {
                viewModel.load()
            }
        } else {
            binding!!.fuaShimmer.visibility = View.GONE
            binding!!.fuaLlContent.visibility = View.GONE
            binding!!.fuaLlEmpty.visibility = View.GONE
            binding!!.fuaLlBottomBar.visibility = View.GONE
            binding!!.fuaLlPermission.visibility = View.VISIBLE
        }
    }

    private fun bulkClean() {
        // Queues every listed app, not a picked subset. An empty list returns early and leaves
        // isBulkCleaning false.
        val selected = adapter.currentList.map { it.packageName }
        if (selected.isEmpty()) return
        // Clearing first drops leftover single-tap entries, so each package opens once per run.
        pendingPackages.clear()
        pendingPackages.addAll(selected)
        isBulkCleaning = true
        processNextPackage()
    }

    // Opens the settings page of each queued package in turn; once the queue is empty, logs and reloads.
    internal fun processNextPackage() {
        val pkg = pendingPackages.removeFirstOrNull()
        if (pkg == null) {
            isBulkCleaning = false
            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_lannonex_deleted.name), true)
            // The ad hook runs only when the host activity implements LannoNexFeature. Otherwise
            // only the reload follows.
            if (activity is LannoNexFeature) {
                (activity as LannoNexFeature).showBulkDoneAd()
            }
            viewModel.load()
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // For example, com.example.app becomes package:com.example.app, the URI form the
                // details-settings action takes.
                data = Uri.parse("package:$pkg")
            }
            appSettingsLauncher.launch(intent)
        }
    }

    private fun onSelectionChanged(count: Int) {
        // With 3 apps the button is enabled and shows the counted label; with 0 it is disabled and
        // shows the plain label.
        binding!!.fuaBtnBulkClean.isEnabled = count > 0
        binding!!.fuaBtnBulkClean.text = if (count > 0)
            getString(R.string.cleanup_action_start_cleaning_count, count)
        else
            getString(R.string.UA1001)
    }

    internal fun playEmptyResultAnimation() {
        if (emptyResultAnimated) return
        emptyResultAnimated = true
        val root = binding!!.root
        // The views are found by id on the root instead of through binding fields, and onShowAd
        // does nothing here.
        ScanEmptyResultUi.bind(
            iconView = root.findViewById<ImageView>(R.id.isec_iv_check),
            titleView = root.findViewById<TextView>(R.id.isec_tv_title),
            subtitleView = root.findViewById<TextView>(R.id.isec_tv_subtitle),
            config = ScanEmptyResultConfig(R.string.SBUA1158),
            lifecycleOwner = viewLifecycleOwner,
            onShowAd = {},
        )
    }
}
