/*
 * Computes iterated, salted SHA-1 digests.
 */
package ralbero.utils.security;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public final class Digests {

    private Digests() {
    }

    /**
     * SHA-1 of the salt followed by the input, digested again iterations - 1 times.
     */
    public static byte[] sha1(byte[] input, byte[] salt, int iterations) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(salt);
            byte[] result = digest.digest(input);
            // digest() resets the MessageDigest, so the salt enters only the first round and each
            // later round digests the previous result alone. With iterations 1024 that is one
            // salted round and 1023 plain ones; iterations of 0 or 1 both give a single round.
            for (int i = 1; i < iterations; i++) {
                result = digest.digest(result);
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
