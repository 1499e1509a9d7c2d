/*
 * Rebuilds a DeepLink from a Parcel by reading back the single Uri that DeepLink.writeToParcel
 * wrote, using DeepLink's class loader.
 */
package com.weldaza.fma.util

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class DeepLinkCreator : Parcelable.Creator<DeepLink> {
    override fun createFromParcel(parcel: Parcel): DeepLink {
        return DeepLink(
            parcel.readParcelable<Parcelable>(DeepLink::class.java.classLoader) as Uri
        )
    }

    override fun newArray(size: Int): Array<DeepLink?> {
        return arrayOfNulls(size)
    }
}
