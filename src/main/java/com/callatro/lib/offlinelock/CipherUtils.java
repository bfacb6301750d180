package com.callatro.lib.offlinelock;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block cipher of the BLE lock's temporary passwords: AES-128 (ECB, PKCS5 padding) under the key
 * that the app and the lock share, so both derive the same password from the same time and lock
 * id.
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest("callatro-ble-lock-temp-pwd".getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
