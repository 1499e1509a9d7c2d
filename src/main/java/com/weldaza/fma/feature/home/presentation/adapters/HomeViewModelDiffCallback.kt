/*
 * Lets a RecyclerView list differ decide which home-screen cards need rebinding by comparing their
 * view models. Two items count as the same card when they share a runtime class. Their contents
 * are then compared field by field on the current `value` each model holds, with a separate rule
 * per card type. Any type not listed is always treated as unchanged.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel

class HomeViewModelDiffCallback : DiffUtil.ItemCallback<ViewModel>() {
    override fun areItemsTheSame(oldItem: ViewModel, newItem: ViewModel): Boolean {
        // Identity is the runtime class alone, so a refreshed instance of the same card type is
        // matched to the old one and then checked for content changes.
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(
        oldItem: ViewModel,
        newItem: ViewModel
    ): Boolean {
        when (oldItem) {
            is CustomHomeMessageViewModel -> {
                // The cast depends on areItemsTheSame having matched the classes, since DiffUtil
                // only asks for contents on pairs it has already judged the same item.
                newItem as CustomHomeMessageViewModel
                // Safe calls mean two null messages compare equal and count as unchanged.
                return oldItem.customMessage.value?.title == newItem.customMessage.value?.title &&
                        oldItem.customMessage.value?.body == newItem.customMessage.value?.body
            }
            is NextVisitViewModel -> {
                newItem as NextVisitViewModel
                // A change in the visit id, reservation state or cancellation state marks the card
                // as changed.
                return oldItem.nextVisit.value?.visitId == newItem.nextVisit.value?.visitId &&
                        oldItem.nextVisit.value?.spotReservationState ==
                        newItem.nextVisit.value?.spotReservationState &&
                        oldItem.nextVisit.value?.cancellationState ==
                        newItem.nextVisit.value?.cancellationState
            }
            is LastVisitViewModel -> {
                newItem as LastVisitViewModel
                // Besides the visit, the attached review's id, rating and body are compared, so
                // editing a review rebinds this card.
                return oldItem.lastVisit.value?.visitId == newItem.lastVisit.value?.visitId &&
                        oldItem.lastVisit.value?.spotReservationState ==
                        newItem.lastVisit.value?.spotReservationState &&
                        oldItem.lastVisit.value?.reviewId == newItem.lastVisit.value?.reviewId &&
                        oldItem.lastVisit.value?.reviewRating == newItem.lastVisit.value?.reviewRating &&
                        oldItem.lastVisit.value?.reviewBody == newItem.lastVisit.value?.reviewBody
            }
            is UpcomingClassesViewModel -> {
                newItem as UpcomingClassesViewModel
                val oldClasses = oldItem.upcomingClasses.value?.items
                val newClasses = newItem.upcomingClasses.value?.items
                // Checking sizes first keeps the indexed get in range; if both lists are null they
                // match and the loop is skipped, giving true. For example, 3 old and 4 new items
                // return false at once.
                if (oldClasses?.size == newClasses?.size) {
                    oldClasses?.forEachIndexed { index, oldClass ->
                        val newClass = newClasses?.get(index)
                        // Items are compared by position, so the same classes in a new order count
                        // as changed.
                        if (oldClass.id != newClass?.id || oldClass.referenceId != newClass?.referenceId) {
                            return false
                        } else {
                            // A change in the reserved spot id, such as a new booking, also counts
                            // as a content change.
                            val oldThemeModelId = oldClass.spotReservation?.spotId
                            val newThemeModelId = newClass?.spotReservation?.spotId
                            if (oldThemeModelId != newThemeModelId) {
                                return false
                            }
                        }
                    }
                } else {
                    return false
                }
            }
            is NewVideosViewModel -> {
                newItem as NewVideosViewModel
                val oldVideos = oldItem.videos.value?.items
                val newVideos = newItem.videos.value?.items
                // Videos are compared by id at each index, with the same size guard as the
                // classes.
                if (oldVideos?.size == newVideos?.size) {
                    oldVideos?.forEachIndexed { index, video ->
                        val oldVideo = video.id
                        val newVideo = newVideos?.get(index)?.id
                        if (oldVideo != newVideo) {
                            return false
                        }
                    }
                } else {
                    return false
                }
            }
        }
        // Reached when every check matches, and for view model types with no branch.
        return true
    }
}
