/*
 * Backend stand-in (see BackendServer): each member's balance (User.commission), bill and profit share,
 * withdrawal to a debit card, and the membership upgrade with its pay page (a billing service that
 * answers unpaid: the page's confirm pays only when the tests have turned PayApi.banksConfirm on).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BalanceApi {

    /** The referee's share of a paid order. */
    static final double RATE = 0.01;
    static final int PAGE = 10;
    /** Membership tiers: level, name, price, scan fee rate. */
    static final String[][] TIERS = {{"1", "黄金会员", "99.00", "0.50%"}, {"2", "白金会员", "199.00", "0.45%"},
            {"3", "钻石会员", "299.00", "0.40%"}};

    private static final Map<String, List<JSONObject>> bills = new HashMap<>();
    private static final Map<String, List<JSONObject>> shares = new HashMap<>();
    private static final Map<String, Object[]> orders = new HashMap<>();

    private static void bill(User user, String channel, String money) {
        JSONObject row = new JSONObject();
        row.put("channel", channel);
        row.put("money", money);
        row.put("date", Store.now());
        Store.listOf(bills, user).add(0, row);
    }

    /** Called when a member's order is paid: the bill shows it and the member's referee earns a share. */
    public static void orderPaid(String phone, String channel, double amount) {
        synchronized (BackendServer.class) {
            User user = Store.users.get(phone);
            bill(user, channel, Store.money(amount));
            User referee = Store.users.get(user.referee);
            if (referee == null) {
                return;
            }
            double share = Math.round(amount * RATE * 100) / 100.0;
            referee.commission = Math.round((referee.commission + share) * 100) / 100.0;
            bill(referee, "分润", Store.money(share));
            JSONObject row = new JSONObject();
            row.put("username", user.realname);
            row.put("userno", user.phone);
            row.put("orderamount", Store.money(amount));
            row.put("dealtime", Store.now());
            row.put("receiverfee", Store.money(RATE * 100) + "%");
            row.put("money", Store.money(share));
            Store.listOf(shares, referee).add(0, row);
        }
    }

    /** Sum of the member's shares dealt on days from begin to end ("" = open), and those records. */
    private static double shares(User user, String begin, String end, List<JSONObject> found) {
        double sum = 0;
        for (JSONObject row : Store.listOf(shares, user)) {
            String day = row.getString("dealtime").substring(0, 10);
            if ((begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                sum += row.getDoubleValue("money");
                if (found != null) {
                    found.add(row);
                }
            }
        }
        return sum;
    }

    private static String page(String html) {
        return "<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>";
    }

    static void register() {
        BackendServer.route("appCommission/balancequery", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject json = BackendServer.ok("查询成功");
                json.put("maxincome", Store.money(req.user.commission));
                json.put("maxbalance", Store.money(shares(req.user, "", "", null)));
                String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
                json.put("balancemonth", Store.money(shares(req.user, month + "-01", month + "-31", null)));
                json.put("cashbalance", Store.money(req.user.commission));
                return json;
            }
        });
        BackendServer.route("appCommission/cashbalance", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                User user = req.user;
                if (!user.isTradepwd(req.p("tradepwd"))) {
                    return BackendServer.fail("支付密码错误");
                }
                JSONObject card = CardApi.card(user, req.p("bankaccountno"));
                if (card == null || !"1".equals(card.getString("type"))) {
                    return BackendServer.fail("请选择储蓄卡");
                }
                long cents;
                try {
                    cents = Math.round(Double.parseDouble(req.p("money")) * 100);
                } catch (NumberFormatException e) {
                    cents = 0;
                }
                if (cents <= 0) {
                    return BackendServer.fail("请输入正确的金额");
                }
                if (cents > Math.round(user.commission * 100)) {
                    return BackendServer.fail("余额不足");
                }
                user.commission = (Math.round(user.commission * 100) - cents) / 100.0;
                bill(user, "提现", "-" + Store.money(cents / 100.0));
                return BackendServer.ok("提现成功");
            }
        });
        BackendServer.route("appCommission/accountquery", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                return BackendServer.ok("查询成功", "date", Store.listOf(bills, req.user));
            }
        });
        BackendServer.route("appCommission/sharebenefit", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                User user = req.user;
                List<JSONObject> found = new ArrayList<>();
                JSONObject date = new JSONObject();
                date.put("moneyall", Store.money(shares(user, req.p("beginTime"), req.p("endTime"), found)));
                int from = Math.max(0, (req.p("current").isEmpty() ? 0 : Integer.parseInt(req.p("current")) - 1) * PAGE);
                date.put("list", found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size())));
                date.put("realname", user.realname);
                date.put("tel", user.phone);
                date.put("levelname", user.levelname);
                date.put("moneyreal", Store.money(user.commission));
                return BackendServer.ok("查询成功", "date", date);
            }
        });
        BackendServer.route("appCommission/querylevellist", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONArray date = new JSONArray();
                for (String[] tier : TIERS) {
                    JSONObject row = new JSONObject();
                    row.put("level", tier[0]);
                    row.put("payProductName", tier[1]);
                    row.put("money", tier[2]);
                    row.put("rate", tier[3]);
                    date.add(row);
                }
                JSONObject json = BackendServer.ok("查询成功", "date", date);
                json.put("realname", req.user.realname);
                json.put("userlevelname", req.user.levelname);
                json.put("userlevel", String.valueOf(req.user.level));
                return json;
            }
        });
        BackendServer.route("Sleepily/creatPay", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                for (String[] tier : TIERS) {
                    if (tier[0].equals(req.p("level"))) {
                        String orderNo = "U" + (orders.size() + 1);
                        orders.put(orderNo, new Object[]{req.user, tier, false});
                        return "\"https:\\/\\/app.shop.example\\/Sleepily\\/payPage?orderNo=" + orderNo + "\"";
                    }
                }
                return BackendServer.fail("没有该等级");
            }
        });
        BackendServer.route("Sleepily/payPage", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                Object[] order = orders.get(req.p("orderNo"));
                if (order == null) {
                    return page("订单不存在");
                }
                String[] tier = (String[]) order[1];
                return page("<p>升级" + tier[1] + "：￥" + tier[2] + "</p><form method=\"post\" action=\"payConfirm\">"
                        + "<input type=\"hidden\" name=\"orderNo\" value=\"" + req.p("orderNo") + "\">"
                        + "<button type=\"submit\">确认支付</button></form>");
            }
        });
        BackendServer.route("Sleepily/payConfirm", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                Object[] order = orders.get(req.p("orderNo"));
                if (order == null) {
                    return page("订单不存在");
                }
                if (!PayApi.banksConfirm) {
                    return page("银行未确认支付，订单未支付");
                }
                User user = (User) order[0];
                String[] tier = (String[]) order[1];
                if (!(Boolean) order[2] && Integer.parseInt(tier[0]) > user.level) {
                    user.level = Integer.parseInt(tier[0]);
                    user.levelname = tier[1];
                }
                order[2] = true;
                return page("支付成功，您已是" + user.levelname);
            }
        });
    }
}
