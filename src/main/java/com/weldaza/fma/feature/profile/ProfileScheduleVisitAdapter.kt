/*
 * RecyclerView adapter for schedule rows that maps each presentation state to one of three view
 * types. Upcoming and previous visits share a layout but use distinct holder classes, and binding
 * checks the holder class to choose between review and cancel actions and to show livestream
 * access. The host sets three callbacks, and the action callback is held only weakly. Each items
 * assignment redraws the whole list.
 */
package com.weldaza.fma.feature.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.model.CancellabilityStatus
import app.model.ClassTiming
import app.model.LivestreamInfo
import app.model.ResultState
import app.model.StaffState
import app.model.VisitEntity
import app.ui.actionlabel.ActionLabel
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.RatingState
import com.weldaza.fma.feature.profile.presentation.SpotReservationView
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.infinitefitnesspeninsula.R
import java.lang.ref.WeakReference
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The schedule's rows: upcoming visits (cancel, livestream), the note that none is coming, then previous visits (review). */
class ProfileScheduleVisitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list rebinds every row, with no diffing.
     */
    var items: List<VisitEntityPresentationState> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * This is weak: the host must keep the lambda strongly reachable. Once it is cleared, action
     * taps do nothing.
     */
    var actionButtonClickListener: WeakReference<(ActionLabel, Int) -> Unit>? = null
    var livestreamClickListener: ((VisitEntity, String) -> Unit)? = null
    var metricsClickListener: ((metrics.model.Metric) -> Unit)? = null

    override fun getItemCount() = items.size

    /**
     * The view type decides the holder class, which binding later uses to tell previous visits
     * from upcoming ones.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is VisitEntityPresentationState.Empty -> EMPTY
        is VisitEntityPresentationState.Visit -> if (item.direction == VisitEntityDirection.PREVIOUS) PREVIOUS else UPCOMING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            EMPTY -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_profile_visit_empty, parent, false)) {}
            PREVIOUS -> PreviousVisitEntityViewHolder(inflater.inflate(R.layout.item_profile_visit, parent, false))
            else -> UpcomingVisitEntityViewHolder(inflater.inflate(R.layout.item_profile_visit, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row is static and needs no binding.
        val visit = (items[position] as? VisitEntityPresentationState.Visit)?.visitEntity ?: return
        val view = holder.itemView
        val context = view.context
        // Only class visits carry class details. Appointments have none, so they show no spot,
        // metrics or livestream.
        val classDetails = (visit.details as? ResultState.ClassVisit)?.classDetails
        view.requireViewById<TextView>(R.id.visitName).text = visit.name
        // Only scheduled timing yields a start time. Other timings leave the text blank.
        view.requireViewById<TextView>(R.id.visitTime).text = (visit.dateTime as? ClassTiming.Scheduled)?.startTime?.let(DATE_TIME::format)
        // Present parts are joined with " · " and nulls are skipped. For example, an unassigned
        // visit with a spot reads "location · spot".
        view.requireViewById<TextView>(R.id.visitDetails).text = listOfNotNull(
            when (val staff = visit.staffState) {
                is StaffState.Assigned -> staff.staff.name
                is StaffState.Substitute -> staff.staff.name
                StaffState.Unassigned -> null
            },
            visit.location.name,
            classDetails?.spotReservation?.let { SpotReservationView(it.spotNumber, it.groupName, it.iconUrl).getDisplayLabel(context) },
        ).joinToString(" · ")
        val action = view.requireViewById<Button>(R.id.visitAction)
        // A previous visit gets a review action. Any rating state other than Rated or Unrated gets
        // no button.
        val label: ActionLabel? = if (holder is PreviousVisitEntityViewHolder) {
            when (visit.ratingState) {
                is RatingState.Rated -> ActionLabel.EditReview(context)
                RatingState.Unrated -> ActionLabel.RateAndReview(context)
                else -> null
            }
        } else {
            // Class details are checked first, then the appointment, for a cancellability status.
            val cancellability = classDetails?.cancellabilityStatus ?: (visit.details as? ResultState.Appointment)?.appointment?.cancellabilityStatus
            // NotCancellable, or no status at all, leaves an upcoming visit without a button. Any
            // other status builds a Cancel label carrying it.
            cancellability?.takeIf { it != CancellabilityStatus.NotCancellable }?.let { ActionLabel.Cancel(it, context) }
        }
        action.isVisible = label != null
        action.text = label?.label
        if (label != null && holder is PreviousVisitEntityViewHolder) {
            // Previous-visit taps go through a listener object built from this adapter, the label
            // and the holder.
            action.setOnClickListener(ProfileScheduleVisitAdapterPreviousVisitEntityViewHolderActionButtonStateClosure(this, label, holder))
        } else if (label != null) {
            // layoutPosition is read at tap time, so a row that has moved since binding still
            // reports where it is.
            action.setOnClickListener { actionButtonClickListener?.get()?.invoke(label, holder.layoutPosition) }
        }
        view.requireViewById<TextView>(R.id.visitExtra).run {
            // A rated visit with metrics shows both parts joined by " · ". A visit with neither
            // leaves this empty.
            text = listOfNotNull(
                (visit.ratingState as? RatingState.Rated)?.let { context.getString(R.string.profile_visit_rating, it.rating.rating) },
                classDetails?.visitMetricsEntity?.let { context.getString(R.string.metrics) },
            ).joinToString(" · ")
            // The line is hidden when there is neither a rating nor metrics.
            isVisible = text.isNotEmpty()
            // A tap without metrics does nothing.
            setOnClickListener { classDetails?.visitMetricsEntity?.let { metricsClickListener?.invoke(it) } }
        }
        val livestream = classDetails?.contentFormatEntity as? LivestreamInfo.Livestream
        view.requireViewById<View>(R.id.visitLivestream).run {
            // The livestream button shows only for upcoming visits whose content is a livestream.
            isVisible = holder is UpcomingVisitEntityViewHolder && livestream != null
            setOnClickListener { livestreamClickListener?.invoke(visit, livestream!!.url) }
        }
    }

    /**
     * UpcomingVisitEntityViewHolder has no fields of its own. Its class is what marks an upcoming
     * row during binding.
     */
    class UpcomingVisitEntityViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * PreviousVisitEntityViewHolder has no fields of its own. Its class is what marks a previous
     * row during binding.
     */
    class PreviousVisitEntityViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val EMPTY = 0
        const val UPCOMING = 1
        const val PREVIOUS = 2
        /**
         * This uses the device locale's medium date style with a short time.
         */
        val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
    }
}
