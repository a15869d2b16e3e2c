/*
 * Backend stand-in (see BackendServer): one member account.
 */
package backend;

public class User {
    public final String id;
    public String phone;
    public String password;
    public String tradepwd = "";
    public String realname = "";
    public String idcard = "";
    public String referee = "";
    public String levelname = "普通会员";
    public int level;
    public double commission;

    /** True when a pay password is set and the given one (upper-case MD5) is it. */
    boolean isTradepwd(String tradepwd) {
        return !this.tradepwd.isEmpty() && this.tradepwd.equals(tradepwd);
    }

    User(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
    }
}
