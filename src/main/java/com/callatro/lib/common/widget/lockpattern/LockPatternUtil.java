package com.callatro.lib.common.widget.lockpattern;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * A gesture password is kept as the SHA-1 hash of its cell indices in drawing order.
 */
public class LockPatternUtil {

    public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        byte[] indices = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            indices[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(indices);
        } catch (NoSuchAlgorithmException e) {
            return indices;
        }
    }

    /**
     * @return whether the pattern matches the stored hash; false when nothing is stored
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] password) {
        return pattern != null && password != null && Arrays.equals(patternToHash(pattern), password);
    }
}
