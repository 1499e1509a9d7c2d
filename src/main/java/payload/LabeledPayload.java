/*
 * Stores a fixed label alongside a transaction payload and passes the encryption flag unchanged to
 * the superclass.
 */
package payload;

import transaction.TransactionPayload;

/**
 * Base for payloads that carry a label.
 */
public class LabeledPayload extends TransactionPayload {

    private final String label;

    /**
     * The label is stored as given, without a null check.
     */
    protected LabeledPayload(boolean encryptTransaction, String label) {
        super(encryptTransaction);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
