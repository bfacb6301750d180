/*
 * Builds an eight-digit temporary password from the current time and a device id. The time in
 * seconds is rounded down to a 5-second step and packed as 4 little-endian bytes. The first 6
 * bytes of tid follow it, and the 10-byte block is encrypted with CipherUtils. The first 4 cipher
 * bytes are read as a little-endian int, the sign bit is cleared, and its last eight decimal
 * digits become the password. Returns null if encryption throws GeneralSecurityException.
 */
package com.callatro.lib.offlinelock;

import com.callatro.lib.common.utils.TimeUtils;
import com.f.a.f;
import com.tutk.IOTC.Packet;

import java.security.GeneralSecurityException;

public class BleTempPwdUtils {

    public static String generatePassword(String tid) {
        int time = (int) (TimeUtils.getCurrentTime() / 1000);
        // Rounds down to a multiple of 5, for example 1003 to 1000, so every call within the same
        // 5-second window yields the same password.
        time -= time % 5;
        f.a("BleTempPwdUtils").a((Object) ("--generatePwd--time:" + time));
        byte[] data = new byte[10];
        System.arraycopy(Packet.intToByteArray_Little(time), 0, data, 0, 4);
        // tid must encode to at least 6 bytes, or arraycopy throws IndexOutOfBoundsException;
        // bytes past the sixth are ignored.
        System.arraycopy(tid.getBytes(), 0, data, 4, 6);
        String sPwd = "";
        try {
            byte[] encrypt = CipherUtils.encrypt(data);
            byte[] CryptoMiddleRes = new byte[4];
            System.arraycopy(encrypt, 0, CryptoMiddleRes, 0, 4);
            int iPwd = Packet.byteArrayToInt_Little(CryptoMiddleRes);
            // Clearing the sign bit keeps the remainders below non-negative, so every digit is 0
            // to 9.
            iPwd = iPwd & 0x7FFFFFFF;
            f.a("BleTempPwdUtils").a((Object) "--generatePwd--iPwd computed");

            StringBuilder sb = new StringBuilder();
            // Extracts digits from the ten-millions place down, padding with zeros: 123456789
            // gives "23456789" and 42 gives "00000042".
            sb.append((iPwd % 100000000 / 10000000));
            sb.append((iPwd % 10000000 / 1000000));
            sb.append((iPwd % 1000000 / 100000));
            sb.append((iPwd % 100000 / 10000));
            sb.append((iPwd % 10000 / 1000));
            sb.append((iPwd % 1000 / 100));
            sb.append((iPwd % 100 / 10));
            sb.append((iPwd % 10 / 1));
            sPwd = sb.toString();

            f.a("BleTempPwdUtils").a((Object) "--generatePwd--sPwd generated");

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
        return sPwd;
    }
}
