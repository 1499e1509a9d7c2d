/*
 * Stand-in for the maker's com.mindbodyonline.domain.WorldRegionProvince (a province of a country of the Connect API's
 * world regions), which cannot be had. The app only passes it on; filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class WorldRegionProvince
