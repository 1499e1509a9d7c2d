/*
 * Stand-in for the maker's com.mindbodyonline.domain.LiabilityRelease (a client's liability release document), which
 * cannot be had. The app only passes it on; filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class LiabilityRelease
