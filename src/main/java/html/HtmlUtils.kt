package html

import android.text.TextUtils

object HtmlUtils {
    /** An HTML link to [url] reading [text]. */
    fun createLink(url: String, text: String): String = "<a href=\"${TextUtils.htmlEncode(url)}\">${TextUtils.htmlEncode(text)}</a>"
}
