package com.weldaza.fma.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A program of a site, which session types belong to.
 */
@Parcelize
class Program : Parcelable
