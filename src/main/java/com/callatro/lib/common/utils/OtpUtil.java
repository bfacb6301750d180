/*
 * Produces time-based one-time codes. generateOtp derives a key string from the uid and floors the
 * time to 5 seconds; generateOtpAt signs the formatted time with that key through hmacSha1Hex and
 * bytesToHex, then truncates the hash to a decimal code. On failure it retries at later 5-second
 * steps, and leftPad widens the time string to 16 characters before signing.
 */
package com.callatro.lib.common.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpUtil {
    public static String hmacSha1Hex(String value, String key)
            throws Exception {

        byte[] keyBytes = key.getBytes("utf-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(value.getBytes("utf-8"));

        return bytesToHex(rawHmac);

    }

    public static String bytesToHex(final byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(2 * bytes.length);
        String chars = "0123456789abcdef";
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is split into high and low nibbles, each mapped to a lowercase hex digit,
            // so -1 (0xff) gives "ff" and 0x3a gives "3a". The & 0xff keeps negative bytes from
            // producing negative indexes.
            int byteH = (bytes[i] & 0xff) / 16;
            int byteL = (bytes[i] & 0x0f) % 16;
            stringBuffer.append(chars.charAt(byteH));
            stringBuffer.append(chars.charAt(byteL));
        }
        return stringBuffer.toString();
    }

    public static String generateOtp(String uid, int otpType) {
        int digits = 8;
        int codeValidSecs = 5 * 60;
        String secStr = "";
        for (int i = 0; i < uid.length(); i++) {
            // Each uid character is prefixed with '0', so "ab1" becomes "0a0b01".
            secStr = secStr + "0" + uid.charAt(i);
        }
        secStr = secStr + "";
        long time = System.currentTimeMillis() / 1000;
        // For example, 1000003 becomes 1000000, so every call within the same 5-second window
        // signs the same time.
        time = time - (time % 5);// 向下取整到5秒
        return generateOtpAt(secStr.toLowerCase(), digits, codeValidSecs,
                otpType, time);
    }

    private static String generateOtpAt(String secStr, int digits,
                                        int codeValidSecs, int otpType, long time) {
        try {

            String computetime = TimeUtils.formatTime(TimeUtils.toDate(time * 1000), "");
            com.f.a.f.a((Object) ("----HMACSHA1--- time= " + computetime));
            // compute时间左补0至16位
            computetime = leftPad(String.valueOf(Long.parseLong(computetime)), 16, "0");
            String computeKey = secStr;
            String hash = hmacSha1Hex(computetime, computeKey);
            // The last hex digit times two gives a character offset of 0 to 30 into the
            // 40-character hash. The 8 hex characters at that offset (4 bytes) are parsed and
            // masked.
            int offset = Integer.parseInt(hash.substring(hash.length() - 1), 16) * 2;
            long p = Long.parseLong(hash.substring(offset, offset + 8), 16)
                    & Long.parseLong("", 16);
            String p2 = p + "";
            // Keeps the last 8 decimal digits; a value with fewer digits makes substring throw,
            // which leads to the retry below.
            String p3 = p2.substring(p2.length() - digits, p2.length());
            String otpCode = p3;
            if ("".equals(otpCode)) {
                throw new Exception("");
            }
            // Type 9 returns the decimal code. Any other type maps each digit d to d % 6 + 1, so
            // "12345678" becomes "23456123", with every digit from 1 to 6.
            if (otpType == 9) {
                return otpCode;
            }
            StringBuilder newOtp = new StringBuilder();
            for (int j = 0; j < otpCode.length(); j++) {
                newOtp.append(
                        (Integer.parseInt(String.valueOf(otpCode.charAt(j)))) % 6 + 1);
            }

            return newOtp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            long newTime = time;
            // 在当前时间50秒以内，以5秒为步长重试
            if (Math.abs(newTime - System.currentTimeMillis() / 1000) < (5 * 10)) {
                return generateOtpAt(secStr, digits, codeValidSecs, otpType, newTime + 5);
            }
            return null;
        }
    }

    private static String leftPad(String s, int maxLen, String pasStr) {
        com.f.a.f.a((Object) ("----HMACSHA1--- leftpad s= " + s));
        StringBuilder targetStr = new StringBuilder();
        // Strings already at or beyond maxLen get no padding; "12345" with maxLen 16 gains 11
        // leading zeros.
        if (maxLen + 1 >= s.length()) {
            for (int i = 0; i < maxLen - s.length(); i++) {
                targetStr.append(pasStr);
            }
        }
        return targetStr.append(s).toString();
    }
}
