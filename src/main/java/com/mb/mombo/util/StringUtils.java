/*
 * String helpers: an empty check, an MD5 hex digest, minutes or milliseconds as hour-minute text,
 * resource formatting, and trimming money amounts.
 */
package com.mb.mombo.util;

import android.content.Context;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 32 lower-case hex characters of the MD5 of the UTF-8 bytes.
     */
    public static String getMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
                // digits, so byte 0x0a gives "0a" and the result stays 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 分钟转为"x小时y分钟", under an hour only "y分钟".
     */
    public static String minToHour(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // For 135 minutes, 135/60 = 2 and 135%60 = 15, which gives "2小时15分钟". Exactly 60 gives
        // "1小时0分钟".
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /**
     * 毫秒时长转为"x小时y分钟".
     */
    public static String getTime(long millis) {
        // Keeps whole minutes only: 90,000 ms is 1.5 minutes, which truncates to 1 and gives
        // "1分钟".
        return minToHour((int) (millis / 60000));
    }

    public static String getReString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * 金额去掉多余的0, rounded to fen: 100.0 gives "100", 12.50 gives "12.5".
     */
    public static String deleteZero(double value) {
        // new BigDecimal(double) takes the exact binary value and rounds it half-up to two places.
        // stripTrailingZeros turns 100.00 into 1E+2, and toPlainString writes that back as "100".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
