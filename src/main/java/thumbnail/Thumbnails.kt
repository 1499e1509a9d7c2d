package thumbnail

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.infinitefitnesspeninsula.R
import mapper.VideoItemMapper

/** Shows a video's thumbnail, or the placeholder while it loads or when there is none. */
fun loadThumbnail(item: VideoItemMapper.VideoItemView, view: ImageView) = load(item.thumbnailUrl, view)

fun VideoPlayerView.loadThumbnail(view: ImageView) = load(thumbnailUrl, view)

private fun load(url: String?, view: ImageView) {
    Glide.with(view).load(url).placeholder(R.drawable.video_thumbnail_placeholder).into(view)
}
