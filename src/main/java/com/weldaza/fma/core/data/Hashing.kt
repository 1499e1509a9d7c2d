package com.weldaza.fma.core.data

import java.security.MessageDigest

/** The SHA-256 digest of this string's UTF-8 bytes, as lowercase hex. */
internal fun String.sha256(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
