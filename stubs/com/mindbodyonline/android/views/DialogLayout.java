/*
 * Stand-in for the maker's views library (com.mindbodyonline.android.views), which cannot be had: the layout of its
 * message dialog, as the app's dialog_message.xml.
 */
package com.mindbodyonline.android.views;

import com.weldaza.infinitefitnesspeninsula.R;

public final class DialogLayout {
    public static final int LAYOUT = R.layout.dialog_message;

    private DialogLayout() {
    }
}
