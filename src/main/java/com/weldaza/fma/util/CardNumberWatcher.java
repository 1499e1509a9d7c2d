package com.weldaza.fma.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import com.mindbodyonline.connect.utils.POSPaymentUtils;

import cards.CardTypeDetector;

/**
 * Formats card number input in place while the user types, and keeps the card type icon current.
 */
public class CardNumberWatcher implements TextWatcher {

    private EditText editText;

    public CardNumberWatcher(EditText editText) {
        super();

        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Puts spaces between the digit groups of the card number and updates
     * the card type icon.
     *
     * When nothing was inserted only the icon is refreshed. Otherwise spaces
     * go after the 4th and 10th digits for card type 2, and after every 4th
     * digit (up to the 12th) for other cards.
     *
     * @param s the current text
     * @param start position where the change starts
     * @param before how many characters were replaced
     * @param count how many characters were inserted
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean showInternationalCard =  POSPaymentUtils.isInternationalCardEnabled();
        if (count <= 0) {
            // nothing inserted, only refresh the card icon
            int cardType = CardTypeDetector.detectCardType(s.toString().replace(" ", ""), showInternationalCard);
            CardIconUtils.showCardTypeIcon(this.editText, cardType, Gravity.END);
            return;
        }

        // Spaces are stripped first so formatting always starts from bare digits.
        StringBuilder spacedNumber = new StringBuilder(this.editText.getText().toString().replace(" ", ""));

        int cardType = CardTypeDetector.detectCardType(spacedNumber.toString(), showInternationalCard);

        // Spaces are inserted from the highest index down, so each insert leaves the lower
        // positions untouched. For example "378282246310005" becomes "3782 822463 10005".
        if (cardType == CardTypeDetector.AMERICAN_EXPRESS) {
            if (spacedNumber.length() > 10) {
                spacedNumber.insert(10, ' ');
            }
            if (spacedNumber.length() > 4) {
                spacedNumber.insert(4, ' ');
            }
        } else {
            // For example "4111111111111111" becomes "4111 1111 1111 1111", with spaces at 4, 9
            // and 14.
            if (spacedNumber.length() > 12) {
                spacedNumber.insert(12, ' ');
            }
            if (spacedNumber.length() > 8) {
                spacedNumber.insert(8, ' ');
            }
            if (spacedNumber.length() > 4) {
                spacedNumber.insert(4, ' ');
            }
        }

        // setText triggers this watcher again. The second pass builds the same string and stops
        // here, which prevents endless recursion.
        if (!spacedNumber.toString().equals(this.editText.getText().toString())) {
            int cursorPosition = this.editText.getSelectionStart();
            this.editText.setText(spacedNumber.toString());

            if (cardType == CardTypeDetector.AMERICAN_EXPRESS) {
                /*
                 * When the cursor sits right after an inserted space, move it
                 * one position forward or back depending on whether the text
                 * grew or shrank.
                 */
                if (cursorPosition == 5 || cursorPosition == 12) {
                    if (count > before) {
                        this.editText.setSelection(++cursorPosition);
                    } else if (count < before) {
                        this.editText.setSelection(--cursorPosition);
                    }
                } else if (cursorPosition < this.editText.length()) {
                    this.editText.setSelection(cursorPosition);
                } else {
                    this.editText.setSelection(this.editText.length());
                }
            } else {
                // 5, 10 and 15 are the positions just after the spaces at 4, 9 and 14.
                if (cursorPosition == 5 || cursorPosition == 10
                        || cursorPosition == 15) {
                    if (count > before) {
                        this.editText.setSelection(++cursorPosition);
                    } else if (count < before) {
                        this.editText.setSelection(--cursorPosition);
                    }
                } else if (cursorPosition < this.editText.length()) {
                    this.editText.setSelection(cursorPosition);
                } else {
                    this.editText.setSelection(this.editText.length());
                }
            }
        }
        cardType = CardTypeDetector.detectCardType(s.toString().replace(" ", ""), showInternationalCard);
        CardIconUtils.showCardTypeIcon(this.editText, cardType, Gravity.END);
    }

}
