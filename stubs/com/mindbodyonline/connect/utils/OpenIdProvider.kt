package com.mindbodyonline.connect.utils

// Stand-in for the maker's OpenIdProvider (com.mindbodyonline.connect.utils): the third-party identity providers
// the identity server signs in with, named by the `acr_values` the authorization request carries.
enum class OpenIdProvider(val idpName: String) {
    APPLE("Apple"), GOOGLE("Google"), FACEBOOK("Facebook"), LORRENOR_LOGIN("Lorrenor"), LORRENOR_CREATE_ACCOUNT("Lorrenor")
}
