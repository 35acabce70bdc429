/*
 * Turns card text into Base64 ciphertext and back with AES in CBC mode with PKCS5 padding, using
 * KEY and IV for both directions. encrypt and decrypt share doFinal, which builds a fresh Cipher
 * on each call, so no cipher state is kept between calls.
 */
package com.lorlarel.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File Name : AESEncyption
 * <p>
 * Description : This is used to encrypt and decrypt the card number, expiry and cvv that the server stores.
 */
public class AESEncyption {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "Myr1amC4rdK3y#16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "Myr1amC4rdIv#016".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String value) {
        byte[] encrypted = doFinal(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on a single line.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) {
        // The DEFAULT decoder also accepts text that has line breaks.
        byte[] decrypted = doFinal(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors, such as bad padding when decrypt gets text that encrypt did
            // not make, come out as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }
}
