/*
 * Binds a screen's banner views once and fills them on show: a null text shows as empty,
 * STYLE_WARNING gets the warning background and any other style the info one, and the banner is
 * made visible but never hidden here.
 */
package banner

import android.view.View
import android.widget.TextView
import com.weldaza.infinitefitnesspeninsula.R
import state.BannerState

/** The banner of a screen ([R.id.banner] with its [R.id.bannerTitle] and [R.id.bannerMessage]). */
class BannerView(view: View) {
    /**
     * requireViewById throws at construction if the layout lacks this id, so a missing view fails
     * before show is ever called.
     */
    private val banner: View = view.requireViewById(R.id.banner)
    private val title: TextView = view.requireViewById(R.id.bannerTitle)
    private val message: TextView = view.requireViewById(R.id.bannerMessage)

    fun show(title: String?, message: String?, style: Int) {
        this.title.text = title
        this.message.text = message
        banner.setBackgroundResource(if (style == BannerState.STYLE_WARNING) R.color.bannerWarning else R.color.bannerInfo)
        banner.visibility = View.VISIBLE
    }
}
