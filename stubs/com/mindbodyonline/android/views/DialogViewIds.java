/*
 * Stand-in for the maker's views library (com.mindbodyonline.android.views), which cannot be had: the ids of the views
 * of its message dialog layout (dialog_message.xml).
 */
package com.mindbodyonline.android.views;

import com.weldaza.infinitefitnesspeninsula.R;

public final class DialogViewIds {
    public static final int MESSAGE = R.id.dialog_message;
    public static final int TITLE = R.id.dialog_title;
    public static final int CUSTOM_CONTAINER = R.id.dialog_custom_container;
    public static final int BUTTON_BAR = R.id.dialog_button_bar;
    public static final int POSITIVE_BUTTON = R.id.dialog_positive_button;
    public static final int NEGATIVE_BUTTON = R.id.dialog_negative_button;
    public static final int TITLE_SPACER = R.id.dialog_title_spacer;
    public static final int CUSTOM_SPACER = R.id.dialog_custom_spacer;
    public static final int BUTTON_SPACER = R.id.dialog_button_spacer;

    private DialogViewIds() {
    }
}
