/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 without line wraps. A lazily built process-wide instance uses the bytes of SECRET both as
 * key and as IV. Each direction has its own Cipher, created once on first need and then reused
 * under the instance lock. encode and decode hand back the input text unchanged when anything
 * throws.
 */
package com.galtavo.transaient.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一个des cbc+pkcs5padding加解密工具
 */
public class SpiderDesHelper {
    /**
     * Serves as both key material and IV, and the IV built from it must be eight bytes, the DES
     * block size.
     */
    public static final String SECRET = "CHANGEME";


    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static SpiderDesHelper desHelper;

    private Cipher encodeCipher;
    private Cipher decodeCipher;

    private String secretKey;
    private byte[] iv;

    private SpiderDesHelper(@NonNull String secretKey, @NonNull byte[] iv) {
        this.secretKey = secretKey;
        this.iv = iv;
        // A failure here is swallowed and leaves encodeCipher null, so createEncodeCipher tries
        // again on the first encode.
        try {
            createEncodeCipher();
        } catch (Exception e) {
        }
    }

    /**
     * Built once under the instance lock; checked exceptions are rethrown as RuntimeException,
     * which decode catches.
     */
    private synchronized void createDecodeCipher() {
        if (decodeCipher == null) {
            IvParameterSpec iv = new IvParameterSpec(this.iv);
            // Key bytes use the platform default charset while getInstance encodes the IV as
            // UTF-8; for ASCII text both give the same bytes.
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");
            try {
                decodeCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                decodeCipher.init(Cipher.DECRYPT_MODE, key, iv);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (NoSuchPaddingException e) {
                throw new RuntimeException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }
        if (decodeCipher == null) {
            throw new NullPointerException("cipher is null");
        }
    }

    private synchronized void createEncodeCipher() {
        if (encodeCipher == null) {
            IvParameterSpec iv = new IvParameterSpec(this.iv);
            SecretKeySpec key = new SecretKeySpec(this.secretKey.getBytes(), "DES");
            try {
                encodeCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE.
                encodeCipher.init(1, key, iv);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (NoSuchPaddingException e) {
                throw new RuntimeException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }
        if (encodeCipher == null) {
            throw new NullPointerException("cipher is null");
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists.
     */
    public static SpiderDesHelper getInstance() {
        if (desHelper == null) {
            synchronized (SpiderDesHelper.class) {
                if (desHelper == null) {
                    desHelper = new SpiderDesHelper(SECRET, SECRET.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return desHelper;
    }

    /**
     * Synchronized because the shared Cipher is stateful; doFinal returns it to its initialized
     * state, so it can be reused with the same IV.
     */
    public synchronized String decode(String text) {
        try {
            this.createDecodeCipher();
            // Flag 2 is Base64.NO_WRAP, matching encodeOnInside; invalid Base64, bad padding or a
            // wrong key all reach the catch, which returns the input as is.
            byte[] decode = Base64.decode(text, 2);
            byte[] doFinal = this.decodeCipher.doFinal(decode);
            String dec = new String(doFinal);
            return dec;

        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Null or empty input yields an empty string without touching the cipher; any failure returns
     * the plaintext.
     */
    public String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return this.encodeOnInside(text);
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public synchronized String encodeOnInside(String text) throws Exception {
        this.createEncodeCipher();
        // text.getBytes() here and new String in decode both use the default charset, so round
        // trips depend on it matching on both sides.
        byte[] doFinal = this.encodeCipher.doFinal(text.getBytes());
        return Base64.encodeToString(doFinal, 2);
    }


}
