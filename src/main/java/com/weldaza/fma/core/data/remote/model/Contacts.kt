/*
 * Holds the optional contact that JSON carries under the key Contact.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Contacts(
    @SerializedName("Contact")
    val contact: Contact?
) : Serializable
