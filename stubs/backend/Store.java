/*
 * Backend stand-in (see BackendServer): the accounts, their tokens and the SMS codes sent, in memory.
 */
package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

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
}
