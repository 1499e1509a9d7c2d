package transaction;

/**
 * Base for the payloads of a transaction: whether the transaction is to encrypt this payload.
 */
public abstract class TransactionPayload {

    private final boolean encryptTransaction;

    protected TransactionPayload(boolean encryptTransaction) {
        this.encryptTransaction = encryptTransaction;
    }

    public boolean isEncryptTransaction() {
        return encryptTransaction;
    }
}
