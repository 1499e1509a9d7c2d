/*
 * Stand-in for the maker's views library (com.mindbodyonline.android.views), which cannot be had: the dimensions of its
 * message dialog.
 */
package com.mindbodyonline.android.views;

import com.weldaza.infinitefitnesspeninsula.R;

public final class DialogDimens {
    public static final int BUTTON_SPACER_WIDTH = R.dimen.dialog_button_spacer_width;

    private DialogDimens() {
    }
}
