package images

import com.bumptech.glide.request.RequestOptions

/** The request options the app's images load with. */
object ImageOptions {
    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions().centerCrop()
}
