/*
 * Extends MessageDialog with the dialog_input layout and treats its custom view as an EditText.
 * Text set before the view exists is kept in inputText and written into the field in
 * onViewCreated; once the field exists, getInputText and setInputText go straight to it.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.weldaza.infinitefitnesspeninsula.R;

import app.dialog.MessageDialog;

/** A message dialog with a text field (a promo code, a gift card number). */
public class InputDialogFragment extends MessageDialog<InputDialogFragment> {
    @StringRes
    private int hintRes;
    private int inputType;
    private String inputText;

    public InputDialogFragment() {
        setCustomLayout(R.layout.dialog_input);
    }

    public InputDialogFragment setHintRes(@StringRes int hintRes) {
        this.hintRes = hintRes;
        return this;
    }

    public InputDialogFragment setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public String getInputText() {
        return customView instanceof EditText ? ((EditText) customView).getText().toString() : inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
        if (customView instanceof EditText) {
            ((EditText) customView).setText(inputText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // customView is read after super.onViewCreated, and the cast fails if the layout's custom
        // view is not an EditText.
        EditText input = (EditText) customView;
        // A hint or input type of 0 keeps the layout's own.
        if (hintRes != 0) {
            input.setHint(hintRes);
        }
        if (inputType != 0) {
            input.setInputType(inputType);
        }
        input.setText(inputText);
    }
}
