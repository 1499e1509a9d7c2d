/*
 * Stand-in for the maker's com.mindbodyonline.domain.RemoteConnectUserProfile (a user's profile as the Connect user
 * API returns it), which cannot be had: only the members the app reads (app/mapping2/ConnectProfileMapper.kt).
 * birthday is "MM/dd/yyyy".
 */
package com.mindbodyonline.domain

data class RemoteConnectUserProfile(
    val id: Long,
    val username: String?,
    val firstname: String?,
    val lastname: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val gender: String?,
    val country: String?,
    val isMarketingOptIn: Boolean?,
    val mobilePhone: String?,
    val profileImageUrl: String?,
    val corporationNames: List<String>?,
    val birthday: String?,
)
