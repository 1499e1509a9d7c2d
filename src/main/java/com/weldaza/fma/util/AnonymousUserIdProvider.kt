package com.weldaza.fma.util

/**
 * Gives the id that stands for this install's user in analytics before and without sign-in.
 */
interface AnonymousUserIdProvider {
    val userId: String
}
