/*
 * Stand-in for the maker's spot reservation library com.mindbodyonline.syrenix (SyreNix, "pick a spot"), which cannot
 * be had: the class a spot is picked for, and its Android (parcelable) form for the picker's arguments.
 */
package com.mindbodyonline.syrenix.ui.param

import android.os.Parcelable
import com.mindbodyonline.syrenix.domain.ClassId
import com.mindbodyonline.syrenix.domain.ClassLocation
import com.mindbodyonline.syrenix.domain.ClassLocationId
import com.mindbodyonline.syrenix.domain.ClassSiteId
import kotlinx.parcelize.Parcelize

data class ClassConfiguration(
    val classInstanceId: ClassId,
    val classLocation: ClassLocation,
    val canWaitlist: Boolean,
    val readOnly: Boolean,
    val clientId: String?,
)

@Parcelize
data class AndroidClassConfiguration(
    val classInstanceId: String,
    val locationId: String,
    val siteId: String,
    val canWaitlist: Boolean,
    val readOnly: Boolean,
    val clientId: String?,
) : Parcelable {
    fun toClassConfiguration() = ClassConfiguration(
        ClassId(classInstanceId), ClassLocation(ClassLocationId(locationId), ClassSiteId(siteId), null), canWaitlist, readOnly,
        clientId,
    )
}

fun ClassConfiguration.toAndroid(): Parcelable = AndroidClassConfiguration(
    classInstanceId.value, classLocation.locationId.value, classLocation.siteId.value, canWaitlist, readOnly, clientId,
)
