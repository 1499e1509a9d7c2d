/*
 * Stand-in for the maker's video-player library (com.mindbodyonline.videoplayer), which cannot be had: the owner has
 * turned the video tab off.
 */
package com.mindbodyonline.videoplayer.domain.exception

class VideoDisabledException(message: String) : Exception(message)
