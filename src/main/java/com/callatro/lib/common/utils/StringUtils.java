/*
 * Static helpers for validating, slicing, hashing, formatting and decoding strings. The validators
 * share one rule: null or whitespace-only input returns false before a precompiled pattern is
 * matched against the whole, untrimmed string. The slicing helpers return "" or the input
 * unchanged when a marker is absent, and getSafeFileName is built on substringAfterLast. The only
 * fields are the regex and its compiled patterns.
 */
package com.callatro.lib.common.utils;

import android.os.Build;
import android.os.Parcel;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.a.e;
import com.f.a.f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 字符串相关工具类
 */
public class StringUtils {

    private static String EMAIL_REGEX = "^[A-Za-z0-9]([-_.]?[\\w-])*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}$";
    private static final Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX);
    private static final Pattern IMAGE_PATTERN = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");
    private static final Pattern URL_PATTERN = Pattern.compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");
    /**
     * Two lookaheads require at least one letter and one digit, and the body allows only letters
     * and digits, 8 to 20 in total. So "abcd1234" passes and "abcdefgh" fails.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{8,20}$");
    /**
     * Accepts either 6 to 30 letters or digits, or a full email address. Because isAccount uses
     * matches(), both alternatives must cover the whole input.
     */
    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[a-zA-Z0-9]{6,30}$|" + EMAIL_REGEX);
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9]{6,30}$");
    private static final Pattern CODE_PATTERN = Pattern.compile("^[a-zA-Z0-9]{4,8}$");
    private static final Pattern NAME_PATTERN = Pattern.compile("^[A-Za-z0-9\\s\\u4e00-\\u9fa5]{1,20}");
    /**
     * Each octet alternative accepts 0 to 255. The three-digit form starting with 0 or 1 also
     * allows leading zeros, such as "010". With matches(), the input must be exactly four dotted
     * octets.
     */
    private static final Pattern IP_PATTERN = Pattern.compile("(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)");

    /**
     * 检查字符串是否含有数字字母中文以外的特殊符号(正常字符串中不应该存在特殊符号)
     * <p>
     * 允许: 数字; 字母(大小写); 中文; -_# 及空白字符
     */
    public static boolean hasSpecialChars(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Each match removes a run of allowed characters in a fixed order: Chinese, lowercase,
        // uppercase, digits, -, _, whitespace, #. Because replaceAll resumes after every match, a
        // mixed run like "a中B" is removed piece by piece, and any character left over is outside
        // the allowed set.
        String tmp = str.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*#*", "");
        return tmp.length() != 0;
    }

    /**
     * 是否包含中文
     */
    public static boolean containsChinese(String source) {
        if (TextUtils.isEmpty(source)) return false;
        // Uses find(), so a single ideograph in the U+4E00 to U+9FA5 range anywhere in the string
        // is enough.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = p.matcher(source);
        return matcher.find();
    }

    /**
     * 是否是手机号
     */
    public static boolean isPhoneNumber(String num) throws PatternSyntaxException {
        if (TextUtils.isEmpty(num)) return false;
        // Requires exactly eleven digits starting with 1, so spaces, a plus sign or a country
        // prefix make it fail.
        String REGEX_MOBILE = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(REGEX_MOBILE);
        Matcher m = p.matcher(num);
        return m.matches();
    }

    public static boolean isEmail(String email) {
        // Whitespace-only input is rejected here, but the pattern sees the untrimmed string, so
        // leading or trailing spaces still fail.
        if (email == null || email.trim().length() == 0) return false;
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isPassword(String password) {
        if (password == null || password.trim().length() == 0) return false;
        return PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isAccount(String account) {
        if (account == null || account.trim().length() == 0) return false;
        return ACCOUNT_PATTERN.matcher(account).matches();
    }

    public static boolean isUsername(String username) {
        if (username == null || username.trim().length() == 0) return false;
        return USERNAME_PATTERN.matcher(username).matches();
    }

    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    public static String substringAfter(String str, String marker) {
        // An empty marker matches at index 0 and returns the whole string. Example: ("a/b/c", "/")
        // gives "b/c".
        if (str == null || marker == null) return "";
        int pos = str.indexOf(marker);
        if (pos == -1) return str;
        else return str.substring(pos + marker.length());
    }

    public static String substringAfterLast(String str, String marker) {
        // Works like substringAfter but from the last marker: ("a/b/c", "/") gives "c", and a
        // trailing marker gives "".
        if (str == null || marker == null) return "";
        int pos = str.lastIndexOf(marker);
        if (pos == -1) return str;
        else return str.substring(pos + marker.length());
    }

    public static String substringBefore(String str, String marker) {
        // An empty or null str gives "". Example: ("name.ext", ".") gives "name", and a missing
        // marker returns str unchanged.
        if (TextUtils.isEmpty(str)) return "";
        int pos = str.indexOf(marker);
        if (pos == -1) return str;
        else return str.substring(0, pos);
    }

    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) return false;
        try {
            // parseInt accepts a leading + or - but rejects spaces, decimals and values beyond the
            // int range, such as "2147483648".
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    /**
     * 判断JSON内容
     */
    public static boolean isJsonObject(Object content) {
        String tempStr = content.toString();
        try {
            // Any exception from this call counts as false. When it succeeds, only text starting
            // with "{" is accepted, so text beginning with "[" or a space returns false.
            e.b(tempStr);
            return tempStr.startsWith("{");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ip 校验
     */
    public static boolean isIp(String ip) {
        if (ip == null || ip.trim().length() == 0) return false;
        return IP_PATTERN.matcher(ip).matches();
    }

    /**
     * compare version
     *
     * @param version1
     * @param version2
     * @return a positive value if version1 > version2, 0 if equal (or either is null), else a negative value
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) return 0;
        if (version1.equals(version2)) return 0;
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int i = 0;
        int diff = 0;
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        while (i < minLen) {
            // Segments are compared without parsing: the longer segment wins first, then
            // equal-length segments compare as strings. Example: "1.10" vs "1.9" gives a length
            // difference of 2 - 1 = 1, so 1.10 ranks higher; "01" also ranks above "1".
            diff = versionArr1[i].length() - versionArr2[i].length();
            if (diff != 0) {
                break;
            }
            diff = versionArr1[i].compareTo(versionArr2[i]);
            if (diff != 0) {
                break;
            }
            i++;
        }
        // When all shared segments match, the segment count decides: "1.2" vs "1.2.0" returns 2 -
        // 3 = -1.
        diff = diff != 0 ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * 获取随机字符串
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Each of the length characters is drawn from the 62-symbol alphabet; a length of 0 or
            // less gives "".
            stringBuffer.append(str.charAt(random.nextInt(str.length())));
        }
        String randomString = stringBuffer.toString();
        f.a((Object) ("StringUtils--getRandomString randomString=" + randomString));
        return randomString;
    }

    /**
     * MD5处理
     */
    public static String md5(String source) {
        if (TextUtils.isEmpty(source)) return "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on that charset.
            byte[] bytes = messageDigest.digest(source.getBytes());
            for (byte aByte : bytes) {
                // Masking turns the signed byte into 0 to 255, and single hex digits are
                // left-padded. So byte 0x0a becomes "0a" and -1 becomes "ff", giving 32 lowercase
                // hex characters in total.
                int tmp = aByte & 0xff;
                String str = Integer.toHexString(tmp);
                if (str.length() == 1) stringBuilder.append("0");
                stringBuilder.append(str);
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the builder is still empty, so "" is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 计算字符串的字节长度（中文2字节，字母1字节）
     */
    public static int getByteLength(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        // 非单字节字符按两个字节计算
        String newStr = str.replaceAll("[^\\x00-\\xff]", "**");
        // Every character above U+00FF becomes two placeholder characters, so "ab中" becomes "ab**"
        // with length 4. Latin-1 letters such as é still count as one.
        return newStr.length();
    }

    /**
     * 截取第一个"/"与第一个"."之间的部分
     */
    public static String getSegmentName(String fileName) {
        if (TextUtils.isEmpty(fileName)) return "";
        if (!fileName.contains("/") || !fileName.contains(".")) return fileName;
        // Example: "dir/name.ext" gives start 4 and end 8, returning "name". In "a.b/c" the dot
        // comes before the slash, so the whole name is returned.
        int startPos = fileName.indexOf("/") + 1;
        int endPos = fileName.indexOf(".");
        if (startPos < endPos) return fileName.substring(startPos, endPos);
        return fileName;
    }


    @SuppressWarnings("deprecation") // For support older androids.
    public static Spanned fromHtml(String html) {
        // Returns null, not an empty Spanned, for empty input. API 24 and later pass
        // FROM_HTML_MODE_LEGACY; older versions use the single-argument form.
        if (TextUtils.isEmpty(html)) return null;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(html);
    }

    /**
     * unicode 转中文
     */
    public static String decodeUnicode(String utfString) {
        if (utfString == null) return null;
        StringBuffer stringBuffer = new StringBuffer();
        int length = utfString.length();
        int i = 0;
        while (i < length) {
            if (utfString.charAt(i) == '\\') {
                if ((i < length - 5) && ((utfString.charAt(i + 1) == 'u') || (utfString.charAt(i + 1) == 'U'))) {
                    try {
                        stringBuffer.append((char) Integer.parseInt(utfString.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        // On bad hex only the backslash is copied and scanning resumes at the next
                        // character, so the rest of the sequence passes through as plain text.
                        stringBuffer.append(utfString.charAt(i));
                    }
                } else {
                    stringBuffer.append(utfString.charAt(i));
                }
            } else {
                stringBuffer.append(utfString.charAt(i));
            }
            i++;
        }
        return stringBuffer.toString();
    }

    /**
     * 格式化byte[] 成IP地址
     */
    public static String formatBytesAsDotted(byte[] addr) {
        if (addr == null || addr.length == 0) return "unknown";
        StringBuilder stringBuilder = new StringBuilder();
        int len = addr.length;
        for (int i = 0; i < len; i++) {
            // & 0xFF prints each byte as unsigned, so (byte) -64 gives 192. Arrays of any length
            // are joined, not only four-byte ones.
            stringBuilder.append(addr[i] & 0xFF);
            if (i < len - 1) stringBuilder.append(".");
        }
        return stringBuilder.toString();
    }

    /**
     * 格式化文件名(取最后一个/之后的部分，并将:替换为_)
     */
    public static String getSafeFileName(String fileName) {
        String name = StringUtils.substringAfterLast(fileName, "/");
        // A name without a slash is kept whole, and "dir/a:b" gives "a_b". A null name or a
        // trailing slash leaves "", which returns null.
        return TextUtils.isEmpty(name) ? null : name.replaceAll(":", "_");
    }

    /**
     * 读取Parcel中以int写入的字符串数据
     * @param parcel parcel对象
     * @param length 字符串（String）所占用的字节长度，按每4个字节一个整型数值读取
     * @return 格式化后的字符串
     */
    public static String readStringFromParcel(Parcel parcel, int length) {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Only length / 4 ints are read. For length 10, two ints fill 8 bytes and the last 2 stay
        // zero.
        int loop = length / 4;
        // 小端序
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < loop; i++) {
            // Each int is written little-endian, so its low byte lands first in the array.
            buffer.putInt(parcel.readInt());
        }
        // trim() strips leading and trailing characters up to U+0020, which removes the zero bytes
        // left in unfilled positions.
        String str = new String(buffer.array(), StandardCharsets.UTF_8).trim();
        ((Buffer) buffer).clear();
        return str;
    }
}
