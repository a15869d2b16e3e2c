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

    User(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
    }
}
