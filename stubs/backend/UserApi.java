/*
 * Backend stand-in (see BackendServer): sign-in, SMS codes, registration, password reset, the
 * member's profile and the app's start-up settings.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class UserApi {

    /** Members whose SMS code let them set the pay password next. */
    private static final Set<String> tradepwdAllowed = new HashSet<>();

    /** The sign keys are hidden strings of the app; the app and the stand-in both use empty ones. */
    private static boolean signed(BackendServer.Req req) {
        return req.p("sign").equals(Store.md5(req.p("name")));
    }

    static void register() {
        BackendServer.route("auth", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                User user = Store.users.get(req.p("name"));
                if (user == null || !user.password.equals(req.p("password"))) {
                    return BackendServer.fail("用户名或密码错误");
                }
                JSONObject json = BackendServer.ok("登录成功");
                json.put("token", Store.newToken(user));
                return json;
            }
        });
        BackendServer.Route sms = new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                if (!signed(req)) {
                    return BackendServer.fail("签名错误");
                }
                Store.sendSms(req.p("name"));
                return BackendServer.ok("验证码已发送");
            }
        };
        BackendServer.route("api/noteinterface", true, sms);
        BackendServer.route("api/smsverification", true, sms);
        BackendServer.route("api/adduser", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                String phone = req.p("name");
                if (Store.users.containsKey(phone)) {
                    return BackendServer.fail("该手机号已注册");
                }
                if (!Store.useSms(phone, req.p("code"))) {
                    return BackendServer.fail("验证码错误");
                }
                Store.addUser(phone, req.p("password")).referee = req.p("refereeExt");
                return BackendServer.ok("注册成功");
            }
        });
        BackendServer.route("api/updateuser", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                User user = Store.users.get(req.p("name"));
                if (user == null) {
                    return BackendServer.fail("该手机号未注册");
                }
                if (!Store.useSms(user.phone, req.p("code"))) {
                    return BackendServer.fail("验证码错误");
                }
                user.password = req.p("password");
                return BackendServer.ok("密码已重置");
            }
        });
        BackendServer.route("api/queryLineType", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject json = BackendServer.ok("查询成功");
                json.put("type", System.getProperty("backend.lineType", "0"));
                return json;
            }
        });
        BackendServer.route("api/appDownload/queryLineType", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject data = new JSONObject();
                data.put("version", System.getProperty("backend.appVersion", "1.0"));
                data.put("downloadUrl", "https://app.mall.example/download/rmmall.apk");
                JSONObject json = BackendServer.ok("查询成功");
                json.put("data", data);
                return json;
            }
        });
        BackendServer.route("port/user/queryuser", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                User user = req.user;
                JSONObject date = new JSONObject();
                date.put("userno", user.id);
                date.put("name", SecurityApi.name(user));
                date.put("realname", user.realname);
                date.put("levelname", user.levelname);
                date.put("commission", user.commission);
                date.put("isrealnameauth", user.realname.isEmpty() ? "0" : "100");
                date.put("ismobileauth", user.tradepwd.isEmpty() ? "0" : "100");
                JSONObject json = BackendServer.ok("查询成功");
                json.put("date", date);
                return json;
            }
        });
        BackendServer.route("port/user/usertradepwd", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                User user = req.user;
                if (!req.p("code").isEmpty()) {
                    if (!Store.useSms(user.phone, req.p("code"))) {
                        return BackendServer.fail("验证码错误");
                    }
                    tradepwdAllowed.add(user.id);
                    return BackendServer.ok("验证成功");
                }
                if (!tradepwdAllowed.remove(user.id) || req.p("tradepwd").isEmpty()) {
                    return BackendServer.fail("请先完成短信验证");
                }
                user.tradepwd = req.p("tradepwd");
                return BackendServer.ok("支付密码设置成功");
            }
        });
        BackendServer.route("port/user/verifytradepwd", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                if (!req.user.isTradepwd(req.p("tradepwd"))) {
                    return BackendServer.fail("支付密码错误");
                }
                return BackendServer.ok("验证成功");
            }
        });
        BackendServer.route("port/user/realuser", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                if (req.p("realname").isEmpty() || !req.p("idcard").matches("\\d{17}[\\dXx]")) {
                    return BackendServer.fail("请输入正确的姓名和身份证号");
                }
                req.user.realname = req.p("realname");
                req.user.idcard = req.p("idcard");
                return BackendServer.ok("实名认证成功");
            }
        });
    }
}
