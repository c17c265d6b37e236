/*
 * Turns bytes into lowercase hex, two digits per byte.
 */
package ralbero.utils.data;

public final class Encodes {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Encodes() {
    }

    public static String encodeHex(byte[] input) {
        StringBuilder hex = new StringBuilder(input.length * 2);
        for (byte b : input) {
            // Masking after the shift drops the sign bits of a negative byte: for 0x9c, (b >> 4) &
            // 0xf is 9 and b & 0xf is 12, giving "9c".
            hex.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return hex.toString();
    }
}
