/*
 * Maps a pinyin string to an index heading: the uppercase first letter, a separate fixed label
 * when it starts with 1, and the 定位 label for empty input or any other first character.
 */
package mall.com.rmmall.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "定位";
        }

        String s = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        if (pattern.matcher(s).matches()) {
            return s.toUpperCase();   //是字母
        } else if ("0".equals(s)) {
            return "定位";
        } else if ("1".equals(s)) {
            return "热门";
        } else {
            return "定位";   //字符
        }
    }
}
