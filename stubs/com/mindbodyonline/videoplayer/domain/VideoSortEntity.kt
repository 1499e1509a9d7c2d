/*
 * Stand-in for the maker's video-player library (com.mindbodyonline.videoplayer), which cannot be had: what videos
 * are sorted by.
 */
package com.mindbodyonline.videoplayer.domain

enum class VideoSortEntity { CREATED, MODIFIED, POPULARITY }
