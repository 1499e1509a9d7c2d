/*
 * Stand-in for the maker's SyreNix UI library's Coil SVG loader (com.mindbodyonline.syrenix.ui.coil), which cannot be
 * had: loads the image at a URL into an ImageView (with Glide, which the app has), the placeholder until it comes.
 */
package com.mindbodyonline.syrenix.ui.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadSvg(url: String?, placeholder: Drawable?) {
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}
