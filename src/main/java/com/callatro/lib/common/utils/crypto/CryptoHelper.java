package com.callatro.lib.common.utils.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the keys and values of the app's preferences (AES-128-CBC, Base64). The key and IV
 * are derived from the package name and the device's ANDROID_ID, so the same text always gives
 * the same cipher text on one device and preference keys can be looked up by their encrypted form.
 */
public class CryptoHelper {
    private static volatile CryptoHelper instance;

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    private CryptoHelper(Context context) {
        byte[] digest = sha256(context.getPackageName() + ":" + getAndroidId(context));
        key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
        iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
    }

    public static CryptoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Cipher text of message, or null for a null message. */
    public String encrypt(String message) {
        if (message == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plain text of a value from encrypt, or null when it is null or was not made by encrypt. */
    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
