package com.weldaza.fma.feature.common.text

import android.telephony.PhoneNumberUtils

/** This phone number as it is written in the country [countryCode] (ISO 3166), else as it stands. */
fun String.formatPhoneNumber(countryCode: String): String = PhoneNumberUtils.formatNumber(this, countryCode) ?: this
