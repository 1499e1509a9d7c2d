/*
 * Wraps a deep-link Uri and reads ids from its path, where each id is the segment right after its
 * key, as in /class/42. The numeric getters return 0 when the key is absent, is the last segment,
 * or is followed by something that is not a number. The check methods treat 0 as missing. DeepLink
 * is Parcelable through DeepLinkCreator, which writes and reads only the Uri, and equality and
 * hashCode also depend only on the Uri.
 */
package com.weldaza.fma.util

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class DeepLink(private var uri: Uri) : Parcelable {

    fun getClassId(): Long {
        return try {
            getPathValue("class")?.toLong() ?: 0
        } catch (nfe: Exception) {
            0
        }
    }

    fun getLocationId(): Long {
        return try {
            getPathValue("locationId")?.toLong() ?: 0
        } catch (nfe: Exception) {
            0
        }
    }

    fun getSiteId(): Long {
        return try {
            getPathValue("siteId")?.toLong() ?: 0
        } catch (nfe: Exception) {
            0
        }
    }

    fun getTab(): String? {
        return uri.query?.let { query ->
            if (query.contains("tab=")) {
                // Returns the first name in tabNames order that appears anywhere in the query
                // string; for example, ?tab=video gives video.
                tabNames.firstOrNull { name -> query.contains(name) }
            } else {
                null
            }
        }
    }

    fun isClassLink(): Boolean {
        // Both tests are needed: the path must contain "class", and the segment after a "class"
        // segment must parse to a nonzero id.
        return uri.path?.contains("class") == true && getClassId() != 0L
    }

    fun hasSiteAndLocation(): Boolean {
        return getSiteId() != 0L && getLocationId() != 0L
    }

    private fun getPathValue(param: String): String? {
        val path = uri.path
        val fragments = path?.split("/") ?: emptyList()
        val value = when {
            fragments.contains(param) -> {
                // Uses the first occurrence of the key. Example: /site/siteId/12 splits into "",
                // "site", "siteId", "12" and gives 12, while a path ending in /siteId gives null.
                fragments.indexOf(param).takeIf { it.plus(1) < fragments.size }?.let { index ->
                    fragments[index + 1]
                }
            }
            else -> {
                null
            }
        }
        return value
    }

    // Removes the query string from the link
    fun stripQuery(): DeepLink {
        if (uri.toString().contains("?")) {
            return DeepLink(Uri.parse(uri.toString().removeRange(uri.toString().lastIndexOf("?"), uri.toString().length)))
        }

        return this
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the Uri is written, and DeepLinkCreator reads it back as the single value.
        parcel.writeParcelable(this.uri, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeepLink) return false

        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        return uri.hashCode()
    }

    override fun toString(): String {
        return "DeepLink(uri=$uri)"
    }

    companion object {
        private val tabNames = listOf("home", "book", "buy", "video", "profile", "more")
        @JvmField
        val CREATOR: Parcelable.Creator<DeepLink> = DeepLinkCreator()
    }
}
