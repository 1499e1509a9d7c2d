/*
 * Builds styled two-line labels, thin divider views and dialog fragments. Each dialog factory
 * first asks the FragmentManager for a fragment already registered under the caller's tag and
 * creates a new one only when none exists, so an attached dialog is reused rather than duplicated.
 * Settings chained onto a new dialog are not reapplied to a found one. Only the listeners, and the
 * message in createConfirmationDialog, are set in both cases. Lookups succeed only if callers show
 * the returned dialog under the same tag.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.weldaza.infinitefitnesspeninsula.R;
import com.weldaza.fma.views.fragments.dialogs.TimedMessageDialogFragment;

import java.util.concurrent.TimeUnit;

import app.dialog.MessageDialog;

public class DialogHelpers {

    /**
     * The subtext style starts at leadingText.length(), the index of the inserted newline, and
     * runs to the end. For example, "Total" and "3 items" give "Total\n3 items" of length 13,
     * styled from index 5 to 13. When subtextSizeInDp is false, AbsoluteSizeSpan treats the size
     * as pixels. leadingText must not be null. With INCLUSIVE_EXCLUSIVE, text inserted at the span
     * start takes the style.
     */
    public static Spannable formatLabel(Context context, String leadingText, String subtext, int subtextSize, boolean subtextSizeInDp, @ColorRes int subtextColor) {
        int color = ContextCompat.getColor(context, subtextColor);

        SpannableString spannableString = new SpannableString(String.format("%s\n%s", leadingText, subtext));
        spannableString.setSpan(
                new AbsoluteSizeSpan(subtextSize, subtextSizeInDp),
                leadingText.length(), spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(color),
                leadingText.length(), spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        return spannableString;

    }

    /**
     * A LayoutParams height of 1 is in pixels, so the line stays one physical pixel thick at any
     * density while its width fills the parent.
     */
    public static View createDividerView(Context context) {
        View view = new View(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));

        return view;
    }

    /**
     * recurring only chooses the message text. A dialog already registered under dialogTag is
     * returned as is, whatever recurring is now.
     */
    public static MessageDialog createAddCardDialog(FragmentManager fragmentManager, boolean recurring, String dialogTag) {
        MessageDialog dialog = (MessageDialog) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            dialog = new MessageDialog<>()
                    .setTitleRes(R.string.please_add_payment_method)
                    .setMessageRes(recurring ? R.string.add_payment_method_recurring_message : R.string.add_payment_method_message)
                    .setDismissible(true)
                    .setPositiveTextRes(R.string.button_continue)
                    .setNegativeTextRes(android.R.string.cancel)
                    .setDialogTag(dialogTag);
        }
        return dialog;
    }

    /**
     * saveCardOption is unboxed by the ternary, so it must not be null or a NullPointerException
     * is thrown.
     */
    public static MessageDialog getCardInfoDialog(FragmentManager fragmentManager, String dialogTag, Boolean saveCardOption) {
        MessageDialog dialog = (MessageDialog) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            dialog = new MessageDialog<>()
                    .setTitleRes(R.string.add_card_info_title)
                    .setMessageRes(saveCardOption ? R.string.save_card_dialog_message : R.string.add_card_info_message)
                    .setDismissible(true)
                    .setPositiveTextRes(android.R.string.ok)
                    .setNegativeText(null)
                    .setDialogTag(dialogTag);
        }
        return dialog;
    }

    /**
     * A new dialog is configured with a 3-second dismissAfter. The listener is set after the
     * lookup so a found dialog also gets the caller's listener. Passing null leaves a found
     * dialog's listener untouched.
     */
    public static TimedMessageDialogFragment createCardAddedDialog(
            FragmentManager fragmentManager,
            String dialogTag,
            DialogInterface.OnDismissListener dismissListener
    ) {
        TimedMessageDialogFragment dialog = (TimedMessageDialogFragment) fragmentManager.findFragmentByTag(dialogTag);

        if (dialog == null) {
            dialog = new TimedMessageDialogFragment()
                    .setMessageRes(R.string.card_added_message)
                    .setIcon(R.drawable.ic_check_white_48px, R.color.primaryAction)
                    .dismissAfter(3L, TimeUnit.SECONDS);
        }

        if (dismissListener != null) {
            dialog.setDismissListener(dismissListener);
        }

        return dialog;
    }

    public static TimedMessageDialogFragment createPurchaseDialog(
            Context context,
            FragmentManager fragmentManager,
            String dialogTag,
            DialogInterface.OnDismissListener dismissListener,
            @Nullable String productName,
            @Nullable String clientName) {
        TimedMessageDialogFragment dialog = (TimedMessageDialogFragment) fragmentManager.findFragmentByTag(dialogTag);

        if (dialog == null) {
            String message;
            // Both names are needed for the personalised message; if either is null, the generic
            // completion text is used. The text is resolved only when the dialog is created, so a
            // found dialog keeps its earlier message.
            if (productName != null && clientName != null) {
                message = context.getString(R.string.product_applied_to_user, productName, clientName);
            } else {
                message = context.getString(R.string.purchase_complete_message);
            }
            dialog = new TimedMessageDialogFragment()
                    .setMessage(message)
                    .setIcon(R.drawable.ic_thumb_up_white_48px, R.color.primaryAction)
                    .dismissAfter(3L, TimeUnit.SECONDS);
        }

        if (dismissListener != null) {
            dialog.setDismissListener(dismissListener);
        }

        return dialog;
    }

    public static MessageDialog createConfirmationDialog(
            FragmentManager fragmentManager,
            String dialogTag,
            @StringRes int messageRes,
            MessageDialog.ButtonListener positiveButtonListener
    ) {
        MessageDialog dialog = (MessageDialog) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            dialog = new MessageDialog<>()
                    .setDialogTag(dialogTag)
                    .setMessageRes(messageRes)
                    .setDismissible(true)
                    .setPositiveTextRes(android.R.string.ok)
                    .setNegativeTextRes(android.R.string.cancel);
        }else {
            // A found dialog takes the new message, so one tag can serve different confirmations.
            dialog.setMessageRes(messageRes);
        }
        // This is set outside the if, so new and found dialogs both receive the given listener,
        // even when it is null.
        dialog.setPositiveListener(positiveButtonListener);

        return dialog;
    }
}
