/*
 * Stand-in for the maker's com.mindbodyonline.domain.FavoriteClass (a class of the Connect API's class search), which
 * cannot be had. The app only passes it on; filled from JSON by Gson.
 */
package com.mindbodyonline.domain

class FavoriteClass
