/*
 * Stand-in for the maker's com.mindbodyonline.domain.Visit (the user's visit of a class, as the Connect API gives it),
 * which cannot be had: the fields the app reads and sets.
 */
package com.mindbodyonline.domain

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Visit(
    var id: Int = 0,
    var siteVisitId: Int = 0,
    var signedIn: Boolean? = null,
    var className: String? = null,
    var startTimeString: String? = null,
    var endTimeString: String? = null,
) : Parcelable, Serializable
