/*
 * Converts a String-to-String map to JSON text with fastjson and parses such text back; the
 * TypeReference keeps the generic map type during parsing.
 */
package mall.com.rmmall.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * Map 与字符串互转，用于在 SharedPreferences 里保存记住的手机号
 */
public class AggregateUtils {

    public static String transMapToString(Map<String, String> map) {
        return JSON.toJSONString(map);
    }

    public static Map<String, String> transStringToMap(String str) {
        return JSON.parseObject(str, new TypeReference<Map<String, String>>() {
        });
    }
}
