package app.queue

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.RequestQueue
import okhttp3.OkHttpClient

/** The requests of an OkHttp client that wait for their turn; clearing the queue cancels them. */
object RequestQueueFactory {
    fun create(okHttpClient: OkHttpClient): RequestQueue = object : RequestQueue {
        override fun clearQueue() = okHttpClient.dispatcher.queuedCalls().forEach { it.cancel() }
    }
}
