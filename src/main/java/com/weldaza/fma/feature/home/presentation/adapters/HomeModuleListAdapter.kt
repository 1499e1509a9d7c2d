/*
 * Renders the home screen as a RecyclerView list of module cards, one card per view model in the
 * submitted list. Each item's class picks an integer view type. onCreateViewHolder inflates the
 * matching data-binding layout under the shared lifecycle owner, and onBindViewHolder casts both
 * the binding and the item back by that same integer before binding them. The next-visit and
 * last-visit cards also observe LiveData from their view model under that owner, to update a
 * status chip or to start another screen. The numbering in getItemViewType, onCreateViewHolder and
 * onBindViewHolder must stay in step, or a ClassCastException is thrown at bind time.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import databinding.ViewNextVisitModuleBinding
import databinding.ViewCustomMessageModuleBinding
import databinding.ViewLastVisitModuleBinding
import databinding.ViewNewVideosModuleBinding
import databinding.ViewNoUpcomingVisitModuleBinding
import databinding.ViewUpcomingClassesModuleBinding
import databinding.ViewWhatsHotModuleBinding
import analytics.AnalyticsParams
import analytics.EventTracker
import analytics.ScreenNames
import app.ui.util.createClassShareIntent
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.setBookingStatusChip
import com.weldaza.fma.feature.book.presentation.inflateInviteFriendIcon
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.CalendarHelper
import com.weldaza.fma.feature.reviews.RateReviewActivity
import app.mapper3.toPerformanceMetricsScreenArgs
import app.mapper3.toReviewEntity
import androidx.navigation.findNavController
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NoUpcomingVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Every inflated binding and every LiveData observation in this adapter uses the same owner, so
 * those observers end with the owner's lifecycle. Items are compared by HomeViewModelDiffCallback
 * when a new list is submitted.
 */
class HomeModuleListAdapter(private val owner: LifecycleOwner) :
    ListAdapter<ViewModel, BindingViewHolder<ViewDataBinding>>(HomeViewModelDiffCallback()) {

    companion object {}

    /**
     * Maps each view model class to a fixed type number. For example, a list holding a
     * WhatsHotViewModel and then a NextVisitViewModel yields types 1 and then 2. Any other
     * ViewModel subclass throws, so every module shown must be one of these seven classes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is CustomHomeMessageViewModel -> 0
            is WhatsHotViewModel -> 1
            is NextVisitViewModel -> 2
            is NoUpcomingVisitViewModel -> 3
            is UpcomingClassesViewModel -> 4
            is LastVisitViewModel -> 5
            is NewVideosViewModel -> 6
            else -> throw IllegalStateException()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ViewDataBinding> {
        // Each branch builds the binding class that onBindViewHolder later casts to for the same
        // number. An unknown number throws.
        return when (viewType) {
            0 -> BindingViewHolder(createCustomMessageBinding(parent, owner))
            1 -> BindingViewHolder(createWhatsHotBinding(parent, owner))
            2 -> BindingViewHolder(createNextVisitBinding(parent, owner))
            3 -> BindingViewHolder(createNoUpcomingVisitBinding(parent, owner))
            4 -> BindingViewHolder(createUpcomingClassesBinding(parent, owner))
            5 -> BindingViewHolder(createLastVisitBinding(parent, owner))
            6 -> BindingViewHolder(createNewVideosBinding(parent, owner))
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        val binding = holder.binding
        // The type is recomputed from the item, not read from the holder. The binding cast below
        // is correct only because RecyclerView created this holder for the item type at this
        // position.
        when (getItemViewType(position)) {
            0 -> with(binding as ViewCustomMessageModuleBinding) {
                this.bind(getItem(position) as CustomHomeMessageViewModel)
            }
            1 -> with(binding as ViewWhatsHotModuleBinding) {
                this.bind(getItem(position) as WhatsHotViewModel)
            }
            2 -> with(getItem(position) as NextVisitViewModel) {
                (binding as ViewNextVisitModuleBinding).bind(this)
                // A holder observes only the card it shows: the observers of its previous binding go first
                (binding.root.getTag(R.id.observedViewModel) as? NextVisitViewModel)?.let {
                    it.bookedStatus().removeObservers(owner)
                    it.statusChip().removeObservers(owner)
                    it.isBooked().removeObservers(owner)
                }
                // Storing the current item in the tag lets the next rebind of this holder find and
                // detach these observers.
                binding.root.setTag(R.id.observedViewModel, this)
                // A true booked status sets the chip to Confirmed and hides the invite button.
                // False or null leaves the views unchanged.
                bookedStatus().observe(owner, Observer {
                    if (it == true) {
                        // This observer and the countdown observer below both write the same chip,
                        // so whichever emits last decides what it shows.
                        binding.nextVisitStatusLabel.setBookingStatusChip(BookingStatus.Confirmed)
                        binding.inviteFriendButton.visibility = View.GONE
                    }
                })
                // Each non-null value is shown as a countdown chip of that many seconds. A null
                // value is ignored.
                statusChip().observe(owner, Observer { secondsUntilClass ->
                    secondsUntilClass?.let {
                        binding.nextVisitStatusLabel.setBookingStatusChip(
                            BookingStatus.Countdown(
                                it
                            )
                        )
                    }
                })
                // Once the visit is booked, the invite button gets its icon and a click action.
                // The click logs a booking step for the home screen, then opens a share intent for
                // this card's scheduled visit.
                isBooked().observe(owner, Observer {
                    if (it) {
                        binding.inviteFriendButton.inflateInviteFriendIcon {
                            // The click stops here, without logging, if no context is found.
                            val context = binding.root.context ?: return@inflateInviteFriendIcon
                            EventTracker.logBookingStep(
                                ScreenNames.home,
                                AnalyticsParams.breadcrumbType
                            )
                            context.startActivity(createClassShareIntent(context, scheduledVisit()))
                        }
                    }
                })
            }
            3 -> with(binding as ViewNoUpcomingVisitModuleBinding) {
                this.bind(getItem(position) as NoUpcomingVisitViewModel)
            }
            4 -> with(binding as ViewUpcomingClassesModuleBinding) {
                this.bind(getItem(position) as UpcomingClassesViewModel)
            }
            5 -> with(binding as ViewLastVisitModuleBinding) {
                val lastVisit = getItem(position) as LastVisitViewModel
                this.bind(lastVisit)
                // the review button: the review the user wrote opens to edit, else a new review of the visit
                lastVisit.navigation.removeObservers(owner)
                lastVisit.navigation.observe(owner) { action ->
                    val review = when (action) {
                        is CalendarHelper.TimedVisitTime -> action.rating
                        is CalendarHelper.UntimedVisitTime -> lastVisit.lastVisit.value?.toReviewEntity()
                    } ?: return@observe
                    root.context.startActivity(RateReviewActivity.newIntent(root.context, review))
                }
                // the metrics button: the last visit with its metrics opens their screen
                lastVisit.lastVisitUpdates.removeObservers(owner)
                lastVisit.lastVisitUpdates.observe(owner) { visit ->
                    visit?.let { root.findNavController().navigate(HomeDirections.performanceMetrics(it.toPerformanceMetricsScreenArgs())) }
                }
            }
            6 -> with(binding as ViewNewVideosModuleBinding) {
                this.bind(getItem(position) as NewVideosViewModel)
            }
        }
    }

    private fun createCustomMessageBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewCustomMessageModuleBinding {
        // Inflates without attaching to the parent, because RecyclerView attaches the view itself.
        val binding =
            ViewCustomMessageModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Setting the owner lets the layout's binding expressions observe LiveData while the owner
        // is active.
        binding.lifecycleOwner = owner
        return binding
    }

    private fun createWhatsHotBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewWhatsHotModuleBinding {
        val binding =
            ViewWhatsHotModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner
        // The inner horizontal list gets its own adapter, with the same owner, once per holder
        // rather than on every bind.
        binding.thumbnailList.adapter = WhatsHotThumbnailAdapter(owner)
        binding.thumbnailList.addItemDecoration(
            DividerItemDecoration(
                parent.context,
                DividerItemDecoration.HORIZONTAL
            ).apply {
                // If the transparent divider drawable cannot be loaded, getDrawable returns null
                // and the decoration keeps its default divider.
                ContextCompat.getDrawable(
                    parent.context,
                    R.drawable.transparent_list_divider
                )?.let(this::setDrawable)
            })
        return binding
    }

    private fun createNextVisitBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewNextVisitModuleBinding {
        val binding =
            ViewNextVisitModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner
        // Gives the heading an accessibility label built by inserting the upcoming booking text
        // into the section_heading format string.
        binding.sectionHeading.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.upcoming_booking)
            )
        return binding
    }

    private fun createNoUpcomingVisitBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewNoUpcomingVisitModuleBinding {
        val binding =
            ViewNoUpcomingVisitModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner
        return binding
    }

    private fun createUpcomingClassesBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewUpcomingClassesModuleBinding {
        val binding =
            ViewUpcomingClassesModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner
        // The classes list adapter is created with the holder, so all binds of this holder reuse
        // it.
        binding.classesList.adapter = UpcomingClassesModuleAdapter(owner)
        // The accessibility label uses the same format string, filled with the coming up text.
        binding.sectionHeading.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.coming_up)
            )
        return binding
    }

    private fun createLastVisitBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewLastVisitModuleBinding {
        val binding =
            ViewLastVisitModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner
        // The heading label is built the same way, filled with the previous booking text.
        binding.sectionHeading.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.previous_booking)
            )
        return binding
    }

    private fun createNewVideosBinding(
        parent: ViewGroup,
        owner: LifecycleOwner
    ): ViewNewVideosModuleBinding {
        val binding =
            ViewNewVideosModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner
        // As in the what's hot card, the videos list gets its adapter once per holder and a
        // transparent horizontal divider.
        binding.videosList.adapter = VideoThumbnailAdapter(owner)
        binding.videosList.addItemDecoration(
            DividerItemDecoration(
                parent.context,
                DividerItemDecoration.HORIZONTAL
            ).apply {
                ContextCompat.getDrawable(
                    parent.context,
                    R.drawable.transparent_list_divider
                )?.let(this::setDrawable)
            })
        // The heading label for this card is filled with the new videos text.
        binding.sectionHeading.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.new_videos)
            )
        return binding
    }
}
