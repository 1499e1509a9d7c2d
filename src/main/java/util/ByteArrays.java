package util;

import java.util.Arrays;

/**
 * Helpers for byte arrays.
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    /** A copy of {@code data}, so that the caller's array and the copy change apart; {@code null} stays null. */
    public static byte[] copy(byte[] data) {
        return data == null ? null : Arrays.copyOf(data, data.length);
    }
}
