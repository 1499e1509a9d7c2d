/*
 * The two states a user's sign-in can be in.
 */
package com.weldaza.fma.feature.profile.domain

enum class LoginStatus { AUTHENTICATED, UNAUTHENTICATED }
