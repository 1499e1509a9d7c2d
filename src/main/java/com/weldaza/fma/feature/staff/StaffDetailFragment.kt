/*
 * Shows one staff member's detail screen. It logs a screen view, inflates a data-bound layout tied
 * to StaffDetailViewModel and sets up a back toolbar. Once the view exists, it loads the staff
 * member named by the navigation arguments, reloads when the empty screen signals a retry, and
 * redraws the avatar whenever the staff value changes.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics.AnalyticsParams
import analytics.EventTracker
import app.breadcrumbs2.BreadcrumbLevel
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.login.ObserverAdapter
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import databinding.StaffDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class StaffDetailFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView; clearing it keeps a destroyed view from
     * being held while the fragment lives on.
     */
    private var _binding: StaffDetailBinding? = null

    private val navArgs by navArgs<StaffDetailFragmentArgs>()
    private val viewModel: StaffDetailViewModel by viewModel()

    private fun logScreenView(region: String) {
        EventTracker.logEventWithoutAttributes(
            name = AnalyticsParams.contentFormat.name,
            type = NewRelicLog.BreadcrumbType.SCREEN_VIEW,
            region = BreadcrumbLevel.requireValue(region),
            screen = AnalyticsParams.contentFormat
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = StaffDetailBinding.inflate(inflater).apply {
            // Runs on each view creation, so a return from the back stack logs another screen
            // view.
            logScreenView(navArgs.region)
            _binding = this
            // set the lifecycle owner and view model, so they are available to the data-binding layout
            this.viewModel = this@StaffDetailFragment.viewModel
            // The view's lifecycle is used so that data-binding observers stop when the view is
            // destroyed, not when the fragment is.
            lifecycleOwner = this@StaffDetailFragment.viewLifecycleOwner
            appBar.toolbar.apply {
                setupToolbar(this, findNavController(), activity)
                setNavigationContentDescription(getString(R.string.back))
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.appBar?.toolbar?.apply { title = this@StaffDetailFragment.context?.getString(R.string.staff) }

        // Runs again on every view creation, with the same id and site id from the arguments.
        viewModel.loadStaff(navArgs.id, navArgs.siteId)

        with(viewModel.emptyScreenViewModel) {
            showEmptyError.observe(
                viewLifecycleOwner,
                ObserverAdapter { shouldReload ->
                    if (shouldReload) {
                        // Only a true emission reloads; false is ignored.
                        viewModel.loadStaff(navArgs.id, navArgs.siteId)
                    }
                }
            )
        }

        // Each staff emission replaces the avatar's composable content with a new closure that
        // captures that staff entity.
        viewModel.staff.observe(viewLifecycleOwner, ObserverAdapter { staff ->
            _binding?.avatar?.setContent { StaffDetailFragmentOnViewCreatedClosure2x1x1x1(staff, this@StaffDetailFragment)() }
        })
    }
}
