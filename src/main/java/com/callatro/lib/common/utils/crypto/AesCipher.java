package com.callatro.lib.common.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps socket messages (the "security" field, with "transfer":1) and hides uids in the file log.
 * AES-128-CBC with PKCS5 padding under the app's fixed key; a random 16-byte IV goes in front of
 * the cipher text and the whole is Base64 without line breaks. The server side uses the same class.
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecretKeySpec KEY = new SecretKeySpec(
            Arrays.copyOf(sha256("callatro-socket-transfer-key-1"), 16), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * Throws GeneralSecurityException for text that encrypt did not make (bad Base64, too short,
     * wrong padding).
     */
    public static String decrypt(String cipherText) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.getDecoder().decode(cipherText);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        if (in.length < 32 || in.length % 16 != 0) {
            throw new GeneralSecurityException("bad length " + in.length);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
