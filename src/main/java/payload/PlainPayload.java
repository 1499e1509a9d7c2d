package payload;

import util.ByteArrays;

/**
 * Implements a simple payload that is not encrypted within the transaction
 */
public class PlainPayload extends LabeledPayload {

    private final byte[] data;

    public PlainPayload(byte[] data, String label) {
        super(false, label);
        this.data = ByteArrays.copy(data);
    }

    public byte[] getData() {
        return ByteArrays.copy(data);
    }
}
