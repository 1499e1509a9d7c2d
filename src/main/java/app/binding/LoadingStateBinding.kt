package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.loading_state, a paged list's footer (what view binding would generate). */
class LoadingStateBinding(val root: View, val errorMessage: View, val loadingIcon: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadingStateBinding {
            val view = inflater.inflate(R.layout.loading_state, parent, attachToParent)
            return LoadingStateBinding(view, view.requireViewById(R.id.errorMessage), view.requireViewById(R.id.loadingIcon))
        }
    }
}
