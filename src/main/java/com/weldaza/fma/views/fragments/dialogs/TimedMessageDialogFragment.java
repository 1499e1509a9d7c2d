/*
 * Adds an optional tinted icon above the message and an optional automatic close to MessageDialog.
 * Both are set through the chainable setters before the view is created and are applied in
 * onViewCreated.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.graphics.drawable.Drawable;

import java.util.concurrent.TimeUnit;

import app.dialog.MessageDialog;

/** A message with an icon that goes away by itself after a while (card added, purchase complete). */
public class TimedMessageDialogFragment extends MessageDialog<TimedMessageDialogFragment> {
    @DrawableRes
    private int iconRes;
    @ColorRes
    private int iconColor;
    private long dismissAfterMillis;

    /**
     * iconColor is used only when iconRes is nonzero.
     */
    public TimedMessageDialogFragment setIcon(@DrawableRes int iconRes, @ColorRes int iconColor) {
        this.iconRes = iconRes;
        this.iconColor = iconColor;
        return this;
    }

    public TimedMessageDialogFragment dismissAfter(long value, TimeUnit timeUnit) {
        // Stored in milliseconds: 3 SECONDS becomes 3000.
        dismissAfterMillis = timeUnit.toMillis(value);
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (iconRes != 0) {
            // mutate gives this dialog its own drawable state, so the tint does not reach other
            // uses of the same resource.
            Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(view.getContext(), iconRes)).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(view.getContext(), iconColor));
            // The top slot places the icon above the message text.
            messageView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
        }
        // A delay of 0 or less leaves the dialog open until something else closes it.
        if (dismissAfterMillis > 0) {
            dismissAfter(TimeUnit.MILLISECONDS, dismissAfterMillis);
        }
    }
}
