/*
 * Converts script-engine values (Rhino-wrapped Java objects, numbers, undefined) to Java
 * primitives, converts between ints and strings, and builds random alphanumeric strings.
 */
package com.welvavan.mcsdk.dtlib;

import java.util.Random;

import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Undefined;

public class ConvertUtils {
    /**
     * A wrapped Java object must hold a Long or the cast throws. Plain Numbers are narrowed
     * through longValue, and Undefined, null or any other type all yield 0.
     */
    public static long toLong(Object object) {
        long number = 0;
        if (object instanceof NativeJavaObject) {
            number = (Long) ((NativeJavaObject) object).unwrap();
        } else if (object instanceof Number) {
            number = ((Number) object).longValue();
        } else if (object instanceof Undefined) {

        }
        return number;
    }

    public static int toInt(Object object) {
        int number = 0;
        if (object instanceof NativeJavaObject) {
            number = (int) ((Long) ((NativeJavaObject) object).unwrap()).longValue();
        } else if (object instanceof Number) {
            // The value goes through long and is then cast, so out-of-range values keep only their
            // low 32 bits; for example, 4294967297L becomes 1.
            number = (int) ((Number) object).longValue();
        } else if (object instanceof Undefined) {

        }
        return number;
    }

    public static String intToString(final int inVal) {
        return Integer.toString(inVal);
    }

    public static int stringToInt(final String inStr) {
        // Throws NumberFormatException for null or non-numeric input instead of returning a
        // default.
        return Integer.valueOf(inStr);
    }

    /**
     * 生成随机字符串
     *
     * @param num 字符串长度
     * @return 随机字符串
     */
    public static String randomString(final int num) {
        String result = null;
        try {
            // The alphabet has 61 characters: the digits 1 to 9 (no 0), then lower-case and
            // upper-case letters. Each position is drawn uniformly from it, and a num of 0 or less
            // gives an empty string.
            final String string = "123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            final StringBuffer stringBuffer = new StringBuffer(string);
            final StringBuffer randomString = new StringBuffer();
            final Random random = new Random();
            int range = stringBuffer.length();
            for (int i = 0; i < num; i++) {
                randomString.append(stringBuffer.charAt(random.nextInt(range)));
            }
            result = randomString.toString();
        } catch (Exception e) {
        }
        return result;
    }

}
