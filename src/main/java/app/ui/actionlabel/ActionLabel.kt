/*
 * Defines a sealed set of action labels. Each one resolves its display text once, in the base
 * constructor, from an optional Context and string resource.
 */
package app.ui.actionlabel

import android.content.Context

import app.model.CancellabilityStatus

import com.weldaza.infinitefitnesspeninsula.R

sealed class ActionLabel(context: Context? = null, stringResource: Int? = null) {
    data class Cancel(
        val cancellabilityStatus: CancellabilityStatus,
        private val context: Context,
    ) : ActionLabel(context, R.string.cancel_button)

    data class EditReview(private val context: Context) :
        ActionLabel(context, R.string.edit_review_button)

    data class RateAndReview(private val context: Context) :
        ActionLabel(context, R.string.rate_review_button)

    /**
     * DismissLabel passes no Context or resource, so its label is always the empty string.
     */
    object DismissLabel : ActionLabel()

    class OpenLivestream protected constructor() :
        ActionLabel(null, null) {
        var livestreamUrl: String? = null
            private set
        private lateinit var context: Context

        /**
         * Equality depends on livestreamUrl and the lateinit context. Reading context before it is
         * assigned throws, which also applies to hashCode and toString.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenLivestream) return false
            if (livestreamUrl != other.livestreamUrl) return false
            if (context != other.context) return false
            return true
        }

        /**
         * A null livestreamUrl contributes 0, so in that case the hash is just context.hashCode().
         */
        override fun hashCode(): Int = (livestreamUrl?.hashCode() ?: 0) * 31 + context.hashCode()

        override fun toString(): String = "OpenLivestream(livestreamUrl=$livestreamUrl, context=$context)"
    }

    /**
     * label is empty unless both the resource and the context are given. For example,
     * OpenLivestream passes null for both and gets an empty label, while EditReview gets the text
     * of edit_review_button.
     */
    val label: String = stringResource?.let { context?.resources?.getString(stringResource) } ?: ""
}
