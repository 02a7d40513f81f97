/*
 * Shows app usage statistics under three tabs and switches between progress, empty, list and
 * permission panels. Tab picks and the permission request go to UsageStatsViewModel, and the
 * fragment renders each UiState the view model's flow emits. refreshUi alone chooses between the
 * permission panel and the tab bar, and it starts loading only when access is granted and the
 * state is still Idle. All view access goes through the nullable binding, which is set only
 * between onCreateView and onDestroyView.
 */
package com.syvinor.applock.feature.usagestats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.UsageStatsBinding
import com.google.android.material.tabs.TabLayout
import com.syvinor.applock.R
import com.syvinor.applock.widget.UsageStatsWidget
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.activity.result.contract.ActivityResultContracts

class UsageStatsFragment : Fragment() {

    companion object {
        /**
         * The tab index is stored under "arg_initial_tab" and read back in onViewCreated, with 0
         * as the default.
         */
        fun newInstance(initialTab: Int = 0) = UsageStatsFragment().apply {
            arguments = Bundle().apply { putInt("arg_initial_tab", initialTab) }
        }
    }

    private var binding: UsageStatsBinding? = null
    private val viewModel: UsageStatsViewModel by viewModels()
    private lateinit var adapter: UsageStatsAdapter

    /**
     * Registered as a property initializer, so it exists before the fragment is created. The
     * callback ignores the result code and checks access again through refreshUi.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = UsageStatsBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view tree; any binding!! after this
        // point would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = UsageStatsAdapter()
        binding!!.fusRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@UsageStatsFragment.adapter
            setHasFixedSize(true)
        }

        listOf(R.string.SBUA1150, R.string.SBUA1151, R.string.SBUA1152).forEach { res ->
            binding!!.fusTabLayout.addTab(
                binding!!.fusTabLayout.newTab().setText(getString(res))
            )
        }
        // Added after the tabs, so the automatic selection of the first tab does not reach
        // selectTab. tab.position indexes Tab.entries directly, so the tab order must match the
        // enum order.
        binding!!.fusTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) =
                viewModel.selectTab(UsageStatsViewModel.Tab.entries[tab.position])

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        val initialTab = arguments?.getInt("arg_initial_tab", 0) ?: 0
        // Tab 0 is already selected, so only another index is selected here, and it goes through
        // the listener above. For example, 2 leads to selectTab(Tab.entries[2]). An index with no
        // tab gives null and is skipped.
        if (initialTab != 0) binding!!.fusTabLayout.getTabAt(initialTab)?.select()

        binding!!.fusBtnGrantPermission.setOnClickListener {
            permissionLauncher.launch(viewModel.usageStatsSettingsIntent())
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled when it
            // stops, so binding is non-null whenever a state is rendered.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is UsageStatsViewModel.UiState.Idle -> Unit
                        is UsageStatsViewModel.UiState.Loading -> {
                            binding!!.fusProgress.visibility = View.VISIBLE
                            binding!!.fusRecyclerView.visibility = View.GONE
                            binding!!.fusLlEmpty.visibility = View.GONE
                            binding!!.fusLlPermission.visibility = View.GONE
                        }
                        is UsageStatsViewModel.UiState.Empty -> {
                            binding!!.fusProgress.visibility = View.GONE
                            binding!!.fusRecyclerView.visibility = View.GONE
                            binding!!.fusLlEmpty.visibility = View.VISIBLE
                        }
                        is UsageStatsViewModel.UiState.Error -> {
                            binding!!.fusProgress.visibility = View.GONE
                            binding!!.fusLlEmpty.visibility = View.GONE
                            binding!!.fusRecyclerView.visibility = View.GONE
                        }
                        is UsageStatsViewModel.UiState.Loaded -> {
                            binding!!.fusProgress.visibility = View.GONE
                            binding!!.fusLlEmpty.visibility = View.GONE
                            binding!!.fusRecyclerView.visibility = View.VISIBLE
                            // The maximum is set before submitList, so rows bound from the new list use it.
                            adapter.maxUsageMs = state.maxUsageMs
                            adapter.submitList(state.items)
                            // Refresh the widget when the today-tab data was reloaded.
                            if (viewModel.tab.value == UsageStatsViewModel.Tab.TODAY) {
                                UsageStatsWidget.refreshAll(requireContext().applicationContext)
                            }
                        }
                        is UsageStatsViewModel.UiState.PermissionDenied -> Unit
                    }
                }
            }
        }

        // The collector is already launched at this point, so a load started here is rendered once
        // the view reaches STARTED.
        refreshUi()
    }

    /**
     * Used on first display and on return from the settings screen. A state that is already
     * loading or loaded is left alone, so returning from settings after stats are shown does not
     * reload them.
     */
    private fun refreshUi() {
        val binding = binding!!
        val hasPermission = viewModel.hasUsageStatsPermission()

        if (!hasPermission) {
            binding.fusTabBar.visibility = View.GONE
            binding.fusLlPermission.visibility = View.VISIBLE
            binding.fusRecyclerView.visibility = View.GONE
            binding.fusProgress.visibility = View.GONE
            binding.fusLlEmpty.visibility = View.GONE
        } else {
            binding.fusTabBar.visibility = View.VISIBLE
            binding.fusLlPermission.visibility = View.GONE
            val state = viewModel.uiState.value
            if (state is UsageStatsViewModel.UiState.Idle) viewModel.loadStats()
        }
    }
}
