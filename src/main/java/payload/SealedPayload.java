package payload;

import util.ByteArrays;

/**
 * Implements a simple payload that is to be encrypted within the transaction
 */
public class SealedPayload extends LabeledPayload {

    private final byte[] data;

    public SealedPayload(byte[] data, String label) {
        super(true, label);
        this.data = ByteArrays.copy(data);
    }

    public byte[] getData() {
        return ByteArrays.copy(data);
    }
}
