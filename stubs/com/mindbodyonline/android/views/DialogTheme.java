/*
 * Stand-in for the maker's views library (com.mindbodyonline.android.views), which cannot be had: the theme of its
 * message dialog.
 */
package com.mindbodyonline.android.views;

import com.weldaza.infinitefitnesspeninsula.R;

public final class DialogTheme {
    public static final int THEME = R.style.MessageDialogTheme;

    private DialogTheme() {
    }
}
