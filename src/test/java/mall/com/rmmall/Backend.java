package mall.com.rmmall;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Store;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The tests' side of the backend stand-in: start it, wait for its answers, sign a member in. */
public final class Backend {

    private static int phones;

    public static void start() throws Exception {
        BackendServer.start();
    }

    /** Lets the requests in flight reach the stand-in and their callbacks run on the main thread. */
    public static void answer() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the stand-in did not answer");
    }

    /** Waits until the stand-in has answered every request in flight; their callbacks are still to run. */
    public static void answered() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
            Thread.sleep(10);
        }
    }

    /**
     * Runs the step while the stand-in answers nothing (it answers under this lock), then has the network drop
     * the requests the step sent: they fail as on a lost network.
     */
    public static void dropped(Runnable step) throws InterruptedException {
        synchronized (BackendServer.class) {
            step.run();
            OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        }
        answer();
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.format("1380013%04d", ++phones);
    }

    public static String md5(String text) {
        return EncryptionAndDecryptUtil.EncryptionByMD5(text).toUpperCase();
    }

    /** The code the stand-in's SMS gateway sent to that phone. */
    public static String sms(String phone) {
        return Store.lastSms(phone);
    }

    /** Posts a form straight to the stand-in, with the app's common headers. */
    public static JSONObject post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (java.util.Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return JSONObject.parseObject(OkGo.getInstance().getOkHttpClient().newCall(request.build())
                .execute().body().string());
    }

    /** A new member, registered and signed in on this device as LoginActivity does it. */
    public static String member(String password) throws Exception {
        start();
        String phone = newPhone();
        post("https://api.shop.example/api/noteinterface", "name", phone, "sign", md5(phone));
        post("https://api.shop.example/api/adduser", "name", phone, "password", md5(password),
                "code", sms(phone), "refereeExt", "");
        String token = post("https://app.mall.example/auth", "name", phone, "password", md5(password))
                .getString("token");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", token);
        BaseApplication.initOkGo();
        return phone;
    }

    /** A new signed-in member, real-name authenticated and with a pay password: the gates let it through. */
    public static String verifiedMember(String password, String payPassword) throws Exception {
        String phone = member(password);
        post("https://app.shop.example/port/user/realuser", "realname", "张三", "idcard", "11010519491231002X");
        post("https://app.shop.example/api/smsverification", "name", phone, "sign", md5(phone));
        post("https://app.shop.example/port/user/usertradepwd", "code", sms(phone));
        post("https://app.shop.example/port/user/usertradepwd", "tradepwd", md5(payPassword));
        return phone;
    }

    /** Gives the signed-in member a card as the card screens add one: credit ("1") or debit ("2"). */
    public static void card(String bankaccounttype, String number) throws Exception {
        post("https://app.shop.example/port/bankaccount/" + ("1".equals(bankaccounttype) ? "addcardfee" : "addcarddebit"),
                "bankaccountname", "张三", "bankaccountno", number, "bankaccountdate", "1230", "tel", "13800138000",
                "bankaccountcvv2", "123", "bankaccounttype", bankaccounttype, "bankname", "中国工商银行",
                "bankcode", "ICBC", "province", "北京市", "city", "北京市", "district", "东城区",
                "bankaccountaddress", "中国工商银行北京市分行营业部", "bankchannelno", "102100000001");
    }
}
