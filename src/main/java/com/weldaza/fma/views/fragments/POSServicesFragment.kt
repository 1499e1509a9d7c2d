/*
 * Lists the pricing options that can be bought for a chosen class type, appointment or class
 * schedule, or else for the service category, and starts a purchase when a catalog entry is
 * tapped. onViewCreated builds the CartPresenter. onResume registers this fragment as its catalog
 * listener and may load settings before calling onRefresh. onRefresh asks for the
 * selection-specific catalog through refreshItems, or for the category catalog, and the presenter
 * answers through onCatalogLoaded or showError. The typed adapter is created only once settings
 * exist, and it is shared through the parent's adapter property. Empty and error states are drawn
 * as Compose content into the parent's emptyView.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import app.booking.CartPresenter
import app.binding.FragmentPosServicesBinding
import app.mapper.toAppointmentItem
import app.mapper.toClassScheduleItem
import app.mapper.toClassTypeItem
import app.breadcrumbs2.BreadcrumbLevel
import analytics.AnalyticsParams
import analytics.CategoryNames
import analytics.EventTracker
import com.weldaza.fma.Application
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.buy.compose.BookAndBuyHeaderView
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyErrorViewData
import com.weldaza.fma.feature.common.composables.EmptyErrorViewIcons
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import com.weldaza.fma.views.fragments.adapters.POSServicesAdapter
import com.weldaza.fma.views.fragments.adapters.ServicesAdapterBase
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.java.KoinJavaComponent

class POSServicesFragment : POSServicesFragmentParentKt(),
    CartPresenter.CatalogListener,
    ServicesAdapterBase.ItemClickListener<PosListItem> {

    companion object

    /**
     * Inflated in onCreateView. Reading it earlier throws, because it is lateinit.
     */
    private lateinit var binding: FragmentPosServicesBinding
    /**
     * Created in onViewCreated. onResume, onPause and onRefresh all depend on that having run
     * first.
     */
    private lateinit var viewDomain: CartPresenter
    /**
     * Typed copy of the parent's adapter. It stays null until settings are loaded, and every use
     * goes through a safe call.
     */
    private var adapter2: POSServicesAdapter? = null

    /**
     * Resolved from Koin on the first read of value, then reused.
     */
    private val viewModel: Lazy<POSViewModel> = KoinJavaComponent.inject(POSViewModel::class.java)

    override fun addDecorations(recyclerView: RecyclerView?) {
    }

    private fun setupAdapter() {
        // Picks up an adapter the parent already holds, so a repeat call does not build a second
        // one.
        adapter2 = adapter as POSServicesAdapter?
        val settings = viewModel.value.settings
        // Builds a new adapter only when there is none and settings exist. Without settings, later
        // safe calls on adapter2 do nothing.
        if (adapter2 == null && settings != null) {
            adapter2 = POSServicesAdapter(
                activity,
                Application.instance.purchaseActivityIntentProvider,
                emptyList(),
                settings.stubCreditCardText,
                settings.stubCreditCardImage,
                settings.stubDropinText,
                settings.stubDropinImage,
                hasItemSelection()
            )
            adapter = adapter2
        }
        // Set on every call, so an adapter taken over from the parent still reports taps to this
        // fragment.
        adapter2?.itemClickListener = this@POSServicesFragment
    }

    private fun updateLoadingState(
        isLoading: Boolean,
        loadVODBlocked: Boolean,
        loadLivestreamBlocked: Boolean
    ) {
        // isLoading feeds both setData and setRefreshing, while setLoadingState is always cleared
        // here.
        setData(isLoading, loadVODBlocked, loadLivestreamBlocked)
        setRefreshing(isLoading)
        setLoadingState(false)
    }

    private fun refreshItems() {
        // The header is shown only when there is a class type, appointment or class schedule to
        // describe.
        binding.headerView.visibility = if (hasItemSelection()) View.VISIBLE else View.GONE
        setupHeader()
        setupAdapter()

        adapter2?.setHeaderEnabled(false)
        // Local copies are read once and allow smart casts in the branches below.
        val classType = classType
        val appointment = appointment
        val classSchedule = classSchedule
        // Priority order: a class type wins over an appointment, which wins over a class schedule.
        // With none set, no request is made.
        if (classType != null) {
            viewDomain.ensureCatalogForClass(classType)
        } else if (appointment != null) {
            viewDomain.ensureCatalogForAppointment(appointment)
        } else if (classSchedule != null) {
            viewDomain.loadEnrollmentSchedule(classSchedule)
        }
    }

    private fun setupHeader() {
        val classType = classType
        val appointment = appointment
        val classSchedule = classSchedule
        // Falls through to the next source when a mapping yields no header
        val headerItem = classType?.toClassTypeItem(requireContext())
            ?: appointment?.toAppointmentItem(requireContext())
            ?: classSchedule?.toClassScheduleItem(requireContext())
            ?: return
        // Reached only when a mapping produced an item. Otherwise any earlier header content stays
        // as it was.
        binding.headerView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BmaTheme {
                    Column {
                        BookAndBuyHeaderView(model = headerItem)
                    }
                }
            }
        }
    }

    private fun showComposeEmptyView(data: EmptyErrorViewData) {
        // Content is replaced only when the parent has already made emptyView visible and it is a
        // ComposeView. Otherwise nothing is drawn.
        if (emptyView?.visibility == View.VISIBLE) {
            emptyView?.let { view ->
                (view as? ComposeView)?.apply {
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        EmptyErrorView(data = data)
                    }
                }
            }
        }
    }

    private fun hasItemSelection(): Boolean {
        return classType != null || appointment != null || classSchedule != null
    }

    override fun onItemSelected(item: PosListItem?) {
        when (item) {
            is PosListItem.CatalogEntry -> {
                // Only catalog entries start a purchase. Any other item type, or null, is ignored.
                purchase(item.catalogItem)
            }

            else -> {
            }
        }
    }

    override fun onLoadMore() {
        // Paging reloads the whole category catalog rather than a following page.
        viewDomain.loadCatalogForCategory(serviceCategory)
    }

    override fun onLoadMoreStateChanged(isLivestream: Boolean) {
        // Calls the parent's version directly, which skips this class's generic pricing message.
        // The message that follows instead names which pricing is blocked.
        super.updateVisibility()
        showComposeEmptyView(
            EmptyErrorViewData(
                message = getString(if (isLivestream) R.string.livestream_pricing_is_blocked else R.string.vod_pricing_is_blocked),
                icon = EmptyErrorViewIcons.Unavailable
            )
        )
    }

    override fun updateVisibility() {
        super.updateVisibility()
        showComposeEmptyView(
            EmptyErrorViewData(
                message = getString(R.string.pricing_isnt_available),
                icon = EmptyErrorViewIcons.Unavailable,
                subtitle = getString(R.string.try_a_different_category)
            )
        )
    }

    /**
     * Headers are never clickable in this list.
     */
    override fun isHeaderClickable(headerText: String): Boolean = false

    override fun onCatalogLoaded(
        category: ServiceCategory,
        catalogItems: List<CatalogItemOrPackageContainer>
    ) {
        setupAdapter()
        // The list is cleared first, so if buildListItems throws, the list stays empty.
        adapter2?.clearItems()
        // Both flags start as blocked. On success both are cleared. VODBlocked clears only
        // livestream, giving (true, false), and LivestreamBlocked clears only VOD, giving (false,
        // true). Any other exception propagates and skips the state update.
        var loadVODBlocked = true
        var loadLivestreamBlocked = true
        try {
            adapter2?.setItems(viewModel.value.buildListItems(catalogItems))
            loadVODBlocked = false
            loadLivestreamBlocked = false
        } catch (ex: POSViewModel.VODBlocked) {
            loadLivestreamBlocked = false
        } catch (ex: POSViewModel.LivestreamBlocked) {
            loadVODBlocked = false
        }

        updateLoadingState(false, loadVODBlocked, loadLivestreamBlocked)

        updateRefreshTime()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPosServicesBinding.inflate(inflater)

        // Records the pricing-option screen view each time the view is inflated.
        EventTracker.logScreenViewDetails(
            AnalyticsParams.screen(),
            CategoryNames.selectPricingOption,
            BreadcrumbLevel.requireValue(source)
        )

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Drops presenter callbacks while paused. onResume sets the listener again.
        viewDomain.clearCallbacks()
    }

    override fun onRefresh() {
        // Shows loading and resets the presenter before a new request is made, so stale state is
        // not reused.
        updateLoadingState(true, false, false)
        viewDomain.resetState()
        if (hasItemSelection()) {
            refreshItems()
        } else {
            viewDomain.loadCatalogForCategory(serviceCategory)
        }
    }

    override fun onResume() {
        super.onResume()
        viewDomain.setCatalogListener(this)
        val isEligible = isEligible
        // Refreshes only when the parent says a refresh is due or the eligibility flag is set.
        // Otherwise the current list is kept.
        if (shouldRefresh() || isEligible) {
            viewDomain.resetState()
            if (viewModel.value.settings != null) {
                onRefresh()
            } else {
                // Settings load asynchronously. onRefresh runs only afterwards, so setupAdapter
                // can build the adapter.
                viewModel.value.loadSettings {
                    onRefresh()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarLayout.toolbar.apply {
            setTitle(R.string.buy)
            setNavigationClickListener {
                requireActivity().finish()
            }
        }
        // Rebuilt on each view creation, bound to the same injected view model.
        viewDomain = CartPresenter(viewModel.value)
    }

    override fun showError(error: Throwable?) {
        // Wraps the throwable so that presenter errors share onError's handling.
        onError(RuntimeException(error))
    }

    override fun onError(requestException: Exception) {
        // Stops loading and refreshing. setData then runs a second time with every flag false
        // before the retry message is shown.
        updateLoadingState(false, false, false)
        setData(false, false, false)
        showComposeEmptyView(
            EmptyErrorViewData(
                message = getString(R.string.sorry_pricing_didnt_load),
                icon = EmptyErrorViewIcons.LoadFailed,
                actionText = getString(R.string.refresh),
                onActionClick = { onRefresh() }
            )
        )
    }

    override fun setLoading(flag: Boolean) {
        // Toggles the full-screen overlay from the binding, independent of the refresh indicator.
        binding.loadingOverlay.loadingOverlay.visibility = if (flag) View.VISIBLE else View.GONE
    }
}
