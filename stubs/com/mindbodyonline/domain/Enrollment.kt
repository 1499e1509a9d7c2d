/*
 * Stand-in for the maker's com.mindbodyonline.domain.Enrollment (one day of an enrollment, as the Connect API's
 * enrollment search gives it), which cannot be had: a ClassTypeObject that is an enrollment.
 */
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable

class Enrollment : ClassTypeObject() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Enrollment> {
            override fun createFromParcel(source: Parcel) = Enrollment().apply { readFrom(source) }
            override fun newArray(size: Int) = arrayOfNulls<Enrollment>(size)
        }
    }
}
