package state

/** A message shown in a screen's banner: its title, text and style. */
class BannerState(val title: String?, val message: String?, val style: Int) {
    companion object {
        const val STYLE_INFO = 0
        const val STYLE_WARNING = 1
    }
}
