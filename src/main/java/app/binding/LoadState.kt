package app.binding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.weldaza.infinitefitnesspeninsula.R

/** View binding of the class details host (activity_class_details.xml): its navigation host. */
class LoadState private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): LoadState = LoadState(inflater.inflate(R.layout.activity_class_details, null, false))
    }
}
