/*
 * Loads data for a tab through a Volley request and turns each successful response into a
 * RecyclerView adapter for a listener. Subclasses supply the request, the adapter and the error
 * text. Reload cancels any earlier request and stores a fresh one. On success, a worker thread
 * runs onPreLoad, then posts to the main handler, which builds the adapter and reports it. Errors
 * reach the listener directly from the error callback, with the subclass's message.
 */
package app.schedule2

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiRequest2
import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.model.MBOTab
import java.time.ZonedDateTime
import loader.LoaderListener

abstract class ResponseLoader<T>(context: Context?, mboTab: MBOTab) : Response.Listener<T>, Response.ErrorListener {
    // Main-thread handler used to hand the built adapter back to the listener
    private val handler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(Looper.getMainLooper()) else Handler()
    var mboTab: MBOTab = mboTab

    protected var request: ApiRequest2<T>? = null
        private set

    @JvmField
    protected var startDate: ZonedDateTime? = null
    open var context: Context? = context
    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    var listener: LoaderListener? = null

    // Runs on a worker thread, then continues on the main thread
    private fun dispatchResponse(loader: ResponseLoader<T>, response: T) {
        loader.onPreLoad()
        loader.handler.post { deliverResponse(loader, response) }
    }

    fun cancelRequest() {
        request?.let {
            it.cancel()
            // Clearing the field makes a second call do nothing and lets reload skip a request
            // that is already cancelled.
            this@ResponseLoader.request = null
        }
    }

    private fun deliverResponse(loader: ResponseLoader<T>, response: T) {
        // With no context the adapter is not rebuilt, so the listener receives the adapter stored
        // earlier, which is null on the first load.
        loader.context?.let {
            loader.adapter = loader.createAdapter(response)
        }
        loader.listener?.let {
            it.onDataLoaded(loader, loader.adapter)
        }
    }

    open fun setStartDate(time: ZonedDateTime?) {
        startDate = time
    }

    protected abstract fun createAdapter(response: T): RecyclerView.Adapter<out RecyclerView.ViewHolder>

    protected abstract fun createRequest(): ApiRequest2<T>

    protected abstract fun errorMessage(exception: java.lang.Exception?): String

    protected open fun onPreLoad() {}

    override fun onErrorResponse(error: VolleyError) {
        listener?.onLoadError(this, errorMessage(error))
    }

    override fun onResponse(response: T) {
        listener?.let {
            // Without a listener the response is dropped and onPreLoad never runs. Each response
            // gets its own new thread.
            Thread { dispatchResponse(this@ResponseLoader, response) }.start()
        }
    }

    open fun reload() {
        request?.cancel()
        request = createRequest()
    }
}
