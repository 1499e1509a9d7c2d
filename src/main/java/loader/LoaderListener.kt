package loader

import androidx.recyclerview.widget.RecyclerView
import app.schedule2.ResponseLoader

/** Hears when a [ResponseLoader] has built its adapter from an answer, or failed. */
interface LoaderListener {
    fun onDataLoaded(caller: ResponseLoader<*>, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?)

    fun onLoadError(caller: ResponseLoader<*>, error: String)
}
