/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 without line breaks. One lazily created instance holds one encrypting
 * Cipher and one decrypting Cipher. Both are keyed and initialised from the bytes of the same
 * constant and are reused across calls. Each public method is synchronized because the Cipher
 * objects are shared.
 */
package com.galtavo.transaient.utils;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesHelper {

    public static final String SECRET = "KEY_HERE";
    private String secretKey;
    /**
     * Reused across calls: doFinal returns a Cipher to its initialised state, so it needs no new
     * init between messages.
     */
    private Cipher encodeCipher;
    private Cipher decodeCipher;

    private byte[] iv;
    private static volatile DesHelper desHelper;

    public synchronized String decode(String s) throws Exception {
        createDecodeCipher();
        // 解密
        final byte[] decryptData = decodeCipher.doFinal(Base64.decode(s, Base64.NO_WRAP));
        // The plaintext bytes are turned into a String with the platform default charset, the same
        // charset encode uses in getBytes.
        return new String(decryptData);
    }

    /**
     * The input is Base64 text given as bytes, and the result is the raw plaintext bytes.
     */
    public synchronized byte[] decode(byte[] bytes) throws Exception {
        createDecodeCipher();
        // 解密
        return decodeCipher.doFinal(Base64.decode(bytes, Base64.NO_WRAP));
    }

    private DesHelper(@NonNull String secretKey, @NonNull byte[] iv) {
        this.secretKey = secretKey;
        this.iv = iv;
        // Only the encrypting Cipher is built here. A failure is logged, not thrown; encode then
        // tries the build again and throws to its caller. The decrypting Cipher is built on the
        // first decode.
        try {
            createEncodeCipher();
        } catch (Exception e) {
            Log.e("DesHelper", "createCipher error", e);
        }
    }

    private synchronized void createDecodeCipher() {
        if (decodeCipher == null) {
            // For CBC, the IV must be exactly one DES block of 8 bytes; otherwise init throws, and
            // that is rethrown unchecked.
            AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(iv);

            SecretKeySpec spec = new SecretKeySpec(secretKey.getBytes(), "DES");
            try {
                decodeCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                decodeCipher.init(Cipher.DECRYPT_MODE, spec, algorithmParameterSpec);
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

    /**
     * 更新加密器
     */
    private synchronized void createEncodeCipher() {
        if (encodeCipher == null) {
            AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(iv);

            SecretKeySpec spec = new SecretKeySpec(secretKey.getBytes(), "DES");
            try {
                encodeCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                encodeCipher.init(Cipher.ENCRYPT_MODE, spec, algorithmParameterSpec);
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
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    public static DesHelper getInstance() {
        if (desHelper == null) {
            synchronized (DesHelper.class) {
                if (desHelper == null) {
                    // The IV comes from the same constant as the key.
                    desHelper = new DesHelper(SECRET, SECRET.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return desHelper;
    }

    /**
     * 加密数据
     *
     * @param data 需要加密的数据
     * @return 加密后的数据
     */
    public synchronized String encode(String data) throws Exception {
        createEncodeCipher();
        // The string's bytes use the platform default charset, and NO_WRAP keeps the Base64 output
        // on one line.
        return Base64.encodeToString(encodeCipher.doFinal(data.getBytes()), Base64.NO_WRAP);
    }
}
