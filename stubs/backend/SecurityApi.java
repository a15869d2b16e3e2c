/*
 * Backend stand-in (see BackendServer): changing the login and pay passwords, the account name and
 * the phone number.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

public class SecurityApi {

    /** Account names the members chose (queryuser's "name", the phone number until then). */
    private static final Map<String, String> names = new HashMap<>();

    static String name(User user) {
        String name = names.get(user.id);
        return name == null ? user.phone : name;
    }

    static void register() {
        BackendServer.route("port/user/updateuserpwd", false, req -> {
            if (!req.user.password.equals(req.p("oldpwd"))) {
                return BackendServer.fail("原密码错误");
            }
            req.user.password = req.p("newpwd");
            return BackendServer.ok("登录密码修改成功");
        });
        BackendServer.route("port/user/usertradeupdatepwd", false, req -> {
            if (!req.user.isTradepwd(req.p("oldpwd"))) {
                return BackendServer.fail("原支付密码错误");
            }
            req.user.tradepwd = req.p("newpwd");
            return BackendServer.ok("支付密码修改成功");
        });
        // Either the new account name ("name") or a new phone number with the code sent to it ("tel", "code").
        BackendServer.route("port/user/updateMessage", false, req -> {
            String tel = req.p("tel");
            if (tel.isEmpty()) {
                if (req.p("name").isEmpty()) {
                    return BackendServer.fail("账户名不能为空");
                }
                names.put(req.user.id, req.p("name"));
                return BackendServer.ok("账户名修改成功");
            }
            if (Store.users.containsKey(tel)) {
                return BackendServer.fail("该手机号已注册");
            }
            if (!Store.useSms(tel, req.p("code"))) {
                return BackendServer.fail("验证码错误");
            }
            Store.changePhone(req.user, tel);
            return BackendServer.ok("手机号修改成功");
        });
    }
}
