/*
 * Stand-in for the maker's video-player library (com.mindbodyonline.videoplayer), which cannot be had: a cached row
 * that knows when it was stored.
 */
package com.mindbodyonline.videoplayer.data.cache

interface Timestamped {
    val timestamp: Long
}
