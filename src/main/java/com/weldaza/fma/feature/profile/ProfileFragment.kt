/*
 * Profile tab screen that binds header views to LiveData from SubscriberClientProfileViewModel and
 * from a UserViewModel shared with the host activity. It builds the paged tabs only once metrics
 * availability is known. All observers are registered before the three fetch calls at the end, so
 * every answer lands in an observer tied to the view's lifecycle.
 */
package com.weldaza.fma.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.infinitefitnesspeninsula.R
import app.progress.ui.ProgressTrackingList
import app.progress.ui.ProgressTrackingListViewState
import profile.mapping.toProfileUiState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The Profile tab: the selected user's header (name, visit count, edit, progress ranks), then Schedule, Metrics, Passes and Wallet. */
class ProfileFragment : Fragment(R.layout.fragment_profile) {

    private val viewModel: SubscriberClientProfileViewModel by viewModel()
    /**
     * This is scoped to the host activity, so the name shown follows whichever user the activity
     * has selected.
     */
    private val userViewModel: UserViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.requireViewById<ViewPager2>(R.id.profilePager)
        val visitCount = view.requireViewById<TextView>(R.id.profileVisitCount)
        userViewModel.selectedUser.observe(viewLifecycleOwner) {
            view.requireViewById<TextView>(R.id.profileName).text = it?.displayName
        }
        viewModel.loading.observe(viewLifecycleOwner) { view.requireViewById<View>(R.id.profileLoading).isVisible = it }
        viewModel.fetchResult.observe(viewLifecycleOwner) { result ->
            val count = (result as? Resource2.Success)?.data?.visitCount
            // The count is hidden when the fetch is not a success or carries no visit count.
            visitCount.isVisible = count != null
            // The count both picks the plural form and fills the number. For example, 1 and 12 can
            // use different forms of the same plural resource.
            visitCount.text = count?.let { resources.getQuantityString(R.plurals.profile_visit_count, it, it) }
        }
        viewModel.profileEnabled.observe(viewLifecycleOwner) { enabled ->
            view.requireViewById<View>(R.id.profileEdit).run {
                // Only visibility follows the flag. The click listener always opens
                // EditProfileActivity.
                isVisible = enabled
                setOnClickListener { startActivity(Intent(requireContext(), EditProfileActivity::class.java)) }
            }
        }
        viewModel.ranks.observe(viewLifecycleOwner) { ranks ->
            view.requireViewById<ComposeView>(R.id.profileRanks).run {
                // Null ranks hide the view. An empty list still shows it, because orEmpty applies
                // only to the mapping.
                isVisible = ranks != null
                val state = ProgressTrackingListViewState(ranks.orEmpty().map { it.toProfileUiState(requireContext()) })
                setContent { ProgressTrackingList(state) }
            }
        }
        viewModel.metricsEnabled.observe(viewLifecycleOwner) { enableMetrics ->
            if (pager.adapter != null) return@observe
            // The activity's intent data, such as a deep link, is handed to the pager adapter
            // along with the metrics flag.
            val adapter = ProfilePagerAdapter(requireContext(), activity?.intent?.data, this, enableMetrics)
            pager.adapter = adapter
            TabLayoutMediator(view.requireViewById<TabLayout>(R.id.profileTabs), pager) { tab, position ->
                tab.text = adapter.getTitle(position)
            }.attach()
        }
        // This runs after the observers, so that each result reaches a registered observer.
        viewModel.getEnableMetrics()
        viewModel.fetchData()
        viewModel.fetchClientRanks()
    }

    /** The Profile tab tapped again: back to the schedule, with the header refreshed. */
    fun onTabReselected() {
        // It returns to the first page. When there is no view, only the header data is fetched
        // again.
        view?.requireViewById<ViewPager2>(R.id.profilePager)?.currentItem = 0
        viewModel.fetchData()
    }
}
