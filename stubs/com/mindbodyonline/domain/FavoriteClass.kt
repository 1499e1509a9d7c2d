/*
 * Stand-in for the maker's com.mindbodyonline.domain.FavoriteClass (a class of the Connect API's class search), which
 * cannot be had: a ClassTypeObject that is a class.
 */
package com.mindbodyonline.domain

import android.os.Parcel
import android.os.Parcelable

class FavoriteClass : ClassTypeObject() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteClass> {
            override fun createFromParcel(source: Parcel) = FavoriteClass().apply { readFrom(source) }
            override fun newArray(size: Int) = arrayOfNulls<FavoriteClass>(size)
        }
    }
}
