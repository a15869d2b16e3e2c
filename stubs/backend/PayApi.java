/*
 * Backend stand-in (see BackendServer): the pay channels and the bank side, a billing service.
 * It keeps each order the app places (amount, cards, channel, state). A credit card is opened with
 * a channel once, by SMS code or on the channel's page. The pay side answers unpaid: while
 * banksConfirm is off, as it is in every start, no order is paid and each pay point answers
 * "银行未确认支付"; only the tests turn it on, and then an order is paid once and the balance area
 * hears of it.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayApi {

    /** The channels offered: code, rate (%), charge per payment (yuan). */
    private static final String[][] CHANNELS = {{"LIANDONG_PAY", "0.55", "2"}, {"YINSB_PAY", "0.5", "2"},
            {"SKB_PAY", "0.5", "3"}, {"YI_TONG_PAY", "0.6", "2"}, {"INTEGRATION", "0.6", "1"}, {"UFP_PAY", "0.55", "3"}};
    /** The channels' pay page (the app's web screens open it). */
    private static final String PAGE = "https://app.server.example/pay/page";

    /** An order; its channel is the name the member's bill shows. */
    static class Order {
        String no, channel = "", card = "", settle = "", area = "";
        User user;
        BigDecimal amount;
        boolean paid;
    }

    interface OrderRoute {
        Object answer(BackendServer.Req req, Order o);
    }

    /** Whether the bank side confirms payments: off, and only test code turns it on. */
    public static boolean banksConfirm;
    private static final Map<String, Order> orders = new HashMap<>();
    /** user id + channel + credit card, for each card opened with a channel */
    private static final Set<String> opened = new HashSet<>();

    private static JSONObject json(JSONObject json, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            json.put((String) fields[i], fields[i + 1]);
        }
        return json;
    }

    private static JSONObject ok(String message, Object... fields) {
        return json(BackendServer.ok(message), fields);
    }

    /** A new order of the amount the app sent, or null when it is no amount. */
    private static Order newOrder(BackendServer.Req req, String channel) {
        String amount = req.p("orderAmount");
        if (!amount.matches("\\d{1,9}(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            return null;
        }
        Order o = new Order();
        o.no = String.format("%d%04d", System.currentTimeMillis(), orders.size() + 1);
        o.user = req.user;
        o.channel = channel;
        o.amount = new BigDecimal(amount).setScale(2);
        orders.put(o.no, o);
        return o;
    }

    /** Takes the order's credit card (and settlement card) and channel: null if the cards are the member's. */
    private static JSONObject take(BackendServer.Req req, Order o, String channel, String card, String settle) {
        JSONObject credit = CardApi.card(req.user, req.p(card));
        if (credit == null || credit.getIntValue("bankaccounttype") != 1
                || settle != null && CardApi.card(req.user, req.p(settle)) == null) {
            return BackendServer.fail("请选择正确的银行卡");
        }
        o.card = req.p(card);
        o.settle = settle == null ? "" : req.p(settle);
        o.channel = channel;
        return null;
    }

    private static boolean opened(Order o) {
        return opened.contains(o.user.id + o.channel + o.card);
    }

    private static void open(Order o) {
        opened.add(o.user.id + o.channel + o.card);
    }

    /** Sends the member an SMS code for the order. */
    private static JSONObject sms(BackendServer.Req req, String type) {
        Store.sendSms(req.user.phone);
        return ok("验证码已发送", "type", type);
    }

    private static JSONObject pay(Order o, Object... fields) {
        if (o.paid) {
            return BackendServer.fail("订单已支付");
        }
        if (!banksConfirm) {
            return BackendServer.fail("银行未确认支付");
        }
        o.paid = true;
        BalanceApi.orderPaid(o.user.phone, o.channel, o.amount.doubleValue());
        return ok("支付成功", fields);
    }

    private static JSONObject payOpened(Order o) {
        return opened(o) ? pay(o) : BackendServer.fail("银行卡未开通");
    }

    private static JSONObject card(Order o, String number) {
        JSONObject card = CardApi.card(o.user, number);
        return card == null ? new JSONObject() : card;
    }

    private static String name(User user) {
        return user.realname.isEmpty() ? user.phone : user.realname;
    }

    private static String url(Order o) {
        return PAGE + "?merchantOrderNo=" + o.no;
    }

    /** The order's pay page: paying there opens the card with the channel too. */
    private static String page(Order o) {
        return "<html><body><p>订单号：" + o.no + "</p><p>金额：" + o.amount + "元</p>" + (o.paid ? "<p>已支付</p>"
                : "<form method=\"post\" action=\"" + PAGE + "\"><input type=\"hidden\" name=\"merchantOrderNo\" value=\""
                + o.no + "\"><button name=\"pay\" value=\"1\">确认支付</button></form>") + "</body></html>";
    }

    /** Perfect plan order: an opened card answers "5"; else "3" with an SMS code, or with the page for small ones. */
    private static JSONObject perfect(BackendServer.Req req, String channel, boolean small) {
        Order o = newOrder(req, channel);
        if (o == null) {
            return BackendServer.fail("请输入正确金额");
        }
        JSONObject fail = take(req, o, channel, "payBankCode", req.params.containsKey("payClostBankCode") ? "payClostBankCode" : null);
        if (fail != null) {
            return fail;
        }
        o.area = req.p("areaCodeName");
        return json(opened(o) ? ok("下单成功", "type", "5") : small ? ok("请开通银行卡", "type", "3", "url", url(o))
                : sms(req, "3"), "merchantOrderNo", o.no);
    }

    /** A path about one of the member's orders, its number in the field key. */
    private static void on(String path, final String key, final OrderRoute route) {
        BackendServer.route(path, false, req -> {
            Order o = orders.get(req.p(key));
            return o == null || o.user != req.user ? BackendServer.fail("订单不存在") : route.answer(req, o);
        });
    }

    static void register() {
        BackendServer.route("pay/page", true, req -> {
            Order o = orders.get(req.p("merchantOrderNo"));
            if (o == null) {
                return BackendServer.fail("订单不存在");
            }
            String message = "";
            if ("1".equals(req.p("pay")) && !o.paid) {
                open(o);
                message = "<p>" + pay(o).getString("message") + "</p>";
            }
            return page(o).replace("</body>", message + "</body>");
        });
        BackendServer.route("appPayXfTenantadd/orderUnionPay", false, req -> {
            JSONObject settle = CardApi.card(req.user, req.p("payClostBankCode"));
            if (settle == null || settle.getIntValue("bankaccounttype") != 2) {
                return BackendServer.fail("请选择结算卡");
            }
            Order o = newOrder(req, "云闪付");
            if (o == null) {
                return BackendServer.fail("请输入正确金额");
            }
            o.settle = req.p("payClostBankCode");
            return ok("下单成功", "url", url(o));
        });
        BackendServer.route("port/fastPayBiz/addorder", false, req -> {
            Order o = newOrder(req, "");
            return o == null ? BackendServer.fail("请输入正确金额") : BackendServer.ok("下单成功", "date",
                    json(new JSONObject(), "merchantName", name(o.user), "orderAmount", o.amount.toString(), "merchantOrderNo", o.no));
        });
        BackendServer.route("appCommission/querylinelist", false, req -> {
            JSONArray date = new JSONArray();
            for (String[] channel : CHANNELS) {
                date.add(json(new JSONObject(), "channel", channel[0], "rate", channel[1], "charge", channel[2]));
            }
            return BackendServer.ok("查询成功", "date", date);
        });
        // yl: an unopened card gets an SMS code ("1"), an opened one goes on ("2")
        on("port/fastPayBiz/queryboundcredit", "merchantOrderNo", (req, o) -> {
            JSONObject fail = take(req, o, "联动支付", "payBankCode", "payClostBankCode");
            return fail != null ? fail : opened(o) ? ok("查询成功", "type", "2") : sms(req, "1");
        });
        on("port/fastPayBiz/notarizeboundcredit", "merchantOrderNo", (req, o) -> {
            if (!Store.useSms(req.user.phone, req.p("code"))) {
                return BackendServer.fail("验证码错误");
            }
            open(o);
            return ok("验证成功", "type", "2");
        });
        on("port/fastPayBiz/queryboundclose", "merchantOrderNo",
                (req, o) -> opened(o) ? ok("银行卡已开通", "type", "3") : BackendServer.fail("银行卡未开通"));
        on("port/fastPayBiz/querysuborder", "merchantOrderNo", (req, o) -> BackendServer.ok("查询成功", "date",
                json(new JSONObject(), "orderAmount", o.amount, "merchantName", name(o.user), "payBankCode", o.card,
                        "payBankTel", card(o, o.card).getString("tel"), "payClostBankCode", o.settle,
                        "payBankCloseTel", card(o, o.settle).getString("tel"))));
        on("port/fastPayBiz/submitorder", "merchantOrderNo", (req, o) -> payOpened(o));
        on("portReport/queryboundcredit", "merchantOrderNo", (req, o) -> {
            JSONObject fail = take(req, o, "YSB支付", "payBankCode", "payClostBankCode");
            return fail != null ? fail : ok("查询成功", "type", opened(o) ? "12" : "11", "html", page(o));
        });
        on("skbRegister/register", "merchantOrderNo", (req, o) -> {
            JSONObject fail = take(req, o, "SKB支付", "payBankCode", "payClostBankCode");
            if (fail != null) {
                return fail;
            }
            open(o);
            return ok("注册成功");
        });
        on("skbRegister/receive", "merchantOrderNo",
                (req, o) -> opened(o) ? ok("查询成功", "url", url(o)) : BackendServer.fail("请先注册"));
        on("ytpay/yiTongPay", "merchantOrderNo", (req, o) -> {
            JSONObject fail = take(req, o, "易通支付", "payBankCode", "payClostBankCode");
            return fail != null ? fail : pay(o);
        });
        // rh: an opened card pays after the pay password ("0"), another opens on the channel's page
        on("integration/inter/register", "orderNum", (req, o) -> {
            JSONObject fail = take(req, o, "融汇支付", "creditCardNo", "accountNo");
            return fail != null ? fail : opened(o) ? ok("查询成功", "type", "0") : ok("请开通银行卡", "type", "1", "HTML", page(o));
        });
        on("integration/inter/pay", "orderNum", (req, o) -> payOpened(o));
        on("ufcPay/pay", "merchantNo", (req, o) -> {
            JSONObject fail = take(req, o, "UFC快捷支付", "accountNo", "inAccountNo");
            if (fail != null) {
                return fail;
            }
            if (req.p("checkCode").isEmpty()) {
                return sms(req, "0");
            }
            return Store.useSms(req.user.phone, req.p("checkCode")) ? pay(o) : BackendServer.fail("验证码错误");
        });
        on("ufcPay/send", "merchantNo", (req, o) -> sms(req, "0"));
        BackendServer.route("pay/hzdhsend/getprovince", false, req -> Store.regions("", "merchant_province", "province_code"));
        BackendServer.route("pay/hzdhsend/getcity", false, req -> Store.regions(req.p("province_code"), "merchant_city", "city_code"));
        BackendServer.route("pay/hzdhsend/addorder", false, req -> perfect(req, "大额收款", false));
        BackendServer.route("pay/hzdhsmall/addordersmall", false, req -> perfect(req, "小额收款", true));
        on("pay/hzdhsend/querysuborder", "merchantOrderNo", (req, o) -> {
            JSONObject card = card(o, o.card);
            return BackendServer.ok("查询成功", "data", json(new JSONObject(), "orderAmount", o.amount,
                    "merchantName", name(o.user), "areaCodeName", o.area, "cvn2", card.getString("bankaccountcvv2"),
                    "accountdate", card.getString("bankaccountdate"), "bankname", card.getString("bankname"),
                    "payBankCode", o.card, "payBankTel", card.getString("tel")));
        });
        on("pay/hzdhsend/xfPaySmsOpen", "merchantOrderNo", (req, o) -> sms(req, "5"));
        on("pay/hzdhsend/xfPaySMSResend", "merchantOrderNo", (req, o) -> sms(req, "5"));
        on("pay/hzdhsend/entrycardconfirm", "merchantOrderNo", (req, o) -> {
            if (!Store.useSms(req.user.phone, req.p("code"))) {
                return BackendServer.fail("验证码错误");
            }
            open(o);
            return ok("开通成功", "type", "5", "merchantOrderNo", o.no);
        });
        on("pay/hzdhsend/paymentconfirmation", "merchantOrderNo", (req, o) -> Store.useSms(req.user.phone, req.p("code"))
                ? pay(o, "type", "7") : BackendServer.fail("验证码错误"));
        on("pay/hzdhsend/repaypay", "merchantOrderNo", (req, o) -> payOpened(o));
        on("pay/hzdhsmall/repaypaysmall", "merchantOrderNo", (req, o) -> payOpened(o));
    }
}
