package com.weldaza.fma.util

import android.os.Bundle
import androidx.core.os.BundleCompat

/** The deep link the splash screen hands on to the main screen in its extras ("deep_link_arg"). */
object DeepLinkParser {
    fun parse(extras: Bundle): DeepLink? = BundleCompat.getParcelable(extras, "deep_link_arg", DeepLink::class.java)
}
