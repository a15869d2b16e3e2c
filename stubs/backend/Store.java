/*
 * Backend stand-in (see BackendServer): the accounts, their tokens and the SMS codes sent, in memory,
 * and what the areas share: the regions, per-member lists, money and time formats.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** Regions: code, name, parent code ("" for a province). */
    static final String[][] REGIONS = {
            {"110000", "北京市", ""}, {"110100", "北京市", "110000"},
            {"110101", "东城区", "110100"}, {"110102", "西城区", "110100"},
            {"440000", "广东省", ""}, {"440100", "广州市", "440000"}, {"440300", "深圳市", "440000"},
            {"440104", "越秀区", "440100"}, {"440106", "天河区", "440100"},
            {"440304", "福田区", "440300"}, {"440305", "南山区", "440300"}};

    static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static User userOfToken(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    static String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.phone);
        return token;
    }

    static User addUser(String phone, String password) {
        User user = new User(String.valueOf(10000 + users.size()), phone, password);
        users.put(phone, user);
        return user;
    }

    /** Moves an account to another phone number; its tokens follow it. */
    static void changePhone(User user, String phone) {
        users.remove(user.phone);
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            if (token.getValue().equals(user.phone)) {
                token.setValue(phone);
            }
        }
        user.phone = phone;
        users.put(phone, user);
    }

    /** "Sends" a six-digit code: the stand-in prints it where the SMS gateway would deliver it. */
    static void sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
    }

    /** The last code sent to that phone (what the member reads off the message). */
    public static synchronized String lastSms(String phone) {
        synchronized (BackendServer.class) {
            return smsCodes.get(phone);
        }
    }

    /** True when the code is the one sent to that phone; a code serves once. */
    static boolean useSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member's list in an area's per-member map, made on first use. */
    static List<JSONObject> listOf(Map<String, List<JSONObject>> lists, User user) {
        List<JSONObject> list = lists.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(user.id, list);
        }
        return list;
    }

    /** The regions below a parent ("" for the provinces), each under the name and code keys the caller reads. */
    static JSONObject regions(String parent, String nameKey, String codeKey) {
        JSONArray data = new JSONArray();
        for (String[] region : REGIONS) {
            if (region[2].equals(parent)) {
                JSONObject json = new JSONObject();
                json.put(nameKey, region[1]);
                json.put(codeKey, region[0]);
                data.add(json);
            }
        }
        return BackendServer.ok("查询成功", "data", data);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
