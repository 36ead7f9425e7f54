/*
 * Returns a string of count random decimal digits. Leading zeros are kept, for example "0427" for
 * a count of 4.
 */
package com.teldadex.shanghui.util;

import java.util.Random;

public class RandomDigits {

    /**
     * 生成数字字符串
     */
    public static String randomDigits(int count) {
        String digits = "0123456789";
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        // A count of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < count; i++) {
            buf.append(digits.charAt(random.nextInt(digits.length())));
        }
        return buf.toString();
    }
}
