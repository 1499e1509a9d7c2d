package databinding

import android.view.LayoutInflater
import android.view.View
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.video_details, the video details screen (what view binding would generate). */
class VideoDetailsBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) = VideoDetailsBinding(inflater.inflate(R.layout.video_details, null, false))
    }
}
