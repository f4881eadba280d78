/*
 * Encrypts strings to Base64 text and back using DES in ECB mode with PKCS5 padding and a key
 * fixed in the constructor. One cipher per direction is created and initialized once, then reused.
 * Each call locks its cipher, because a Cipher object keeps state across doFinal calls. On a
 * padding or block-size failure the cipher is re-initialized before a RuntimeException is thrown,
 * so later calls start from a fresh state.
 */
package com.brinoto.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
    private final Key secretKey;

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public DESUtil() {
        try {
            // The eight key bytes are fixed in code, and ECB mode is used, so every instance
            // produces the same ciphertext for the same input.
            final byte[] key = new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
            final DESKeySpec desKeySpec = new DESKeySpec(key);
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            this.secretKey = keyFactory.generateSecret(desKeySpec);
            this.encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (final InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException e) {
            throw new RuntimeException("cannot generate secret key.", e);
        }
    }

    public String encrypt(final String message) throws UnsupportedEncodingException {
        // Text is encoded as UTF-8 here and decoded as UTF-8 in decrypt, so non-ASCII text
        // round-trips. PKCS5 padding rounds the length up to a multiple of 8 bytes, so a 5-byte
        // message gives 8 bytes, which is 12 Base64 characters.
        final byte[] messageBytes = message.getBytes("UTF-8");
        synchronized (this.encryptCipher) {
            try {
                final byte[] result = this.encryptCipher.doFinal(messageBytes);
                // NO_WRAP keeps the output on one line, which matches the flag decryptBytes uses
                // when decoding.
                return Base64.encodeToString(result, Base64.NO_WRAP);
            } catch (final IllegalBlockSizeException | BadPaddingException e) {
                try {
                    this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.secretKey);
                } catch (final InvalidKeyException e1) {
                    throw new RuntimeException("fail to encrypt:" + Arrays.toString(messageBytes), e1);
                }
                throw new RuntimeException("fail to encrypt:" + Arrays.toString(messageBytes), e);
            }
        }
    }

    public String decrypt(final String messageBase64) throws UnsupportedEncodingException {
        final byte[] messageBytes = this.decryptBytes(messageBase64);
        if (messageBytes == null) {
            throw new RuntimeException("fail to decode: " + messageBase64);
        }
        return new String(messageBytes, "UTF-8");
    }

    private byte[] decryptBytes(final String messageBase64) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which happens
        // outside the lock and is not caught here.
        final byte[] messageBytes = Base64.decode(messageBase64, Base64.NO_WRAP);
        synchronized (this.decryptCipher) {
            try {
                return this.decryptCipher.doFinal(messageBytes);
            } catch (final IllegalBlockSizeException | BadPaddingException e) {
                try {
                    this.decryptCipher.init(Cipher.DECRYPT_MODE, this.secretKey);
                } catch (final InvalidKeyException e1) {
                    throw new RuntimeException("fail to decode:" + messageBase64, e1);
                }
                throw new RuntimeException("fail to decode:" + messageBase64, e);
            }
        }
    }
}
