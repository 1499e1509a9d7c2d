/*
 * Stand-in for the maker's com.mindbodyonline.domain.Staff (a staff member as the Connect API gives it), which cannot
 * be had: the fields the app builds it with. It shows as its name.
 */
package com.mindbodyonline.domain

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Staff(
    val id: Long? = null,
    val name: String? = null,
    val displayName: String? = null,
    val imageUrl: String? = null,
    val bio: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val gender: String? = null,
) : Parcelable, Serializable {
    override fun toString(): String = name.orEmpty()
}
