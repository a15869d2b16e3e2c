/*
 * Application subclass that keeps the application context in a static field for code without one,
 * and sets the HTTP library's common token header at startup.
 */
package mall.com.rmmall.base;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

public class BaseApplication extends Application {

    private static Context context;

    /**
     * 当前登录用户的用户名（手机号）
     */
    public static String namePhone;

    /**
     * 短信签名密钥的第三部分
     */
    public static String threePwd = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        initOkGo();
    }

    public static Context getContext() {
        return context;
    }

    public static String getKey(String key) {
        return CommUtils.getKey(key);
    }

    /**
     * 登录后的 token 作为公共请求头随每个请求发出
     */
    public static void initOkGo() {
        // The header holds the token read now, defaulting to empty, so a later change to the
        // stored token is not sent until this method runs again.
        OkGo.getInstance().addCommonHeader("token", (String) SharedPreferencesUtils.getParam(context, "token", ""));
    }
}
