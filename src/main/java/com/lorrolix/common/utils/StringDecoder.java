/*
 * Splits the input on '%' and turns each token, parsed as a decimal int minus 27, into one char;
 * any failure, such as a non-numeric token, prints the stack trace and returns null.
 */
package com.lorrolix.common.utils;

import java.util.StringTokenizer;

public class StringDecoder{

    public static String decode(String characterArray) {
        try {
            /* 将字符串首先放在StringBuffer中 */
            StringBuffer chineseCharacter = new StringBuffer();
            // Empty tokens are skipped, so "%%" yields an empty string.
            StringTokenizer strTokenizer = new StringTokenizer(characterArray, "%");
            while (strTokenizer.hasMoreElements()) {
                chineseCharacter.append((char) (Integer.parseInt((String) strTokenizer.nextElement()) - 27));
            }
            return chineseCharacter.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
