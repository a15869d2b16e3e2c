/*
 * Backend stand-in (see BackendServer): repayment plans for a member's credit cards. A card is
 * opened for the service once through the bank's page (queryActivated serves it, bindcard confirms);
 * a plan is computed from the amount, the card's available amount, the dates and the daily count:
 * each day spends (type 1) that bring in the day's repayment plus fees, then one repayment (type 2).
 * Setting backend.failStep ("n:reason") marks step n of a listed plan failed with that reason.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlanApi {

    /** Fee rate of a spend and fixed fee of a repayment (yuan). */
    private static final double RATE = 0.006, FEE = 1;
    private static final String[] PLAN_FIELDS = {"merchantOrderNo", "payBankCode", "everydayNum", "dealAllNum",
            "orderAmount", "orderAvailableAmount", "startDate", "endDate", "createdTime"};

    private static final Set<String> activated = new HashSet<>();
    private static final Map<String, String> bindKeys = new HashMap<>();
    private static final Map<String, List<JSONObject>> plans = new HashMap<>();
    private static long orders;

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static boolean isCredit(BackendServer.Req req) {
        JSONObject card = CardApi.card(req.user, req.p("payBankCode"));
        return card != null && "0".equals(card.getString("type"));
    }

    /** The plan the request describes (totals and steps), or an error envelope. */
    private static JSONObject compute(BackendServer.Req req) {
        if (!isCredit(req)) {
            return BackendServer.fail("请选择已绑定的信用卡");
        }
        double pay, use;
        int perDay;
        long days;
        LocalDate start;
        try {
            pay = Double.parseDouble(req.p("orderAmount"));
            use = Double.parseDouble(req.p("orderAvailableAmount"));
            perDay = Integer.parseInt(req.p("everydayNum"));
            start = LocalDate.parse(req.p("startDate"));
            days = ChronoUnit.DAYS.between(start, LocalDate.parse(req.p("endDate"))) + 1;
        } catch (RuntimeException e) {
            return BackendServer.fail("请检查输入有效数字");
        }
        if (!(pay > 0 && use > 0 && perDay > 0)) {
            return BackendServer.fail("请检查输入有效数字");
        }
        if (perDay > 10) {
            return BackendServer.fail("当日交易笔数不能大于10");
        }
        if (days < 1 || start.isBefore(LocalDate.now())) {
            return BackendServer.fail("请选择正确的还款日期");
        }
        double repay = cents(pay / days);
        if ((repay + FEE) / (1 - RATE) > use) {
            return BackendServer.fail("可用金额不足，请延长还款日期");
        }
        JSONArray list = new JSONArray();
        double fees = 0;
        for (int d = 0; d < days; d++) {
            double r = d == days - 1 ? cents(pay - repay * (days - 1)) : repay;
            double spend = Math.ceil((r + FEE) / (1 - RATE) * 100) / 100, one = Math.floor(spend / perDay * 100) / 100;
            for (int i = 0; i < perDay; i++) {
                double amount = i == perDay - 1 ? cents(spend - one * (perDay - 1)) : one;
                fees += cents(amount * RATE);
                list.add(step(start.plusDays(d) + String.format(" %02d:00", 9 + i), "1", amount, cents(amount * RATE)));
            }
            fees += FEE;
            list.add(step(start.plusDays(d) + " 21:00", "2", r, FEE));
        }
        JSONObject plan = BackendServer.ok("查询成功", "list", list);
        plan.put("dealAllNum", String.valueOf(days * perDay));
        plan.put("onedayNum", String.valueOf(perDay));
        plan.put("refundAllNum", String.valueOf(days));
        plan.put("allRateMoney", Store.money(fees));
        plan.put("sumRate", Store.money(RATE * 100) + "%+" + Store.money(FEE) + "元/笔");
        return plan;
    }

    private static JSONObject step(String time, String type, double amount, double rate) {
        JSONObject step = new JSONObject();
        step.put("time", time);
        step.put("type", type);
        step.put("amount", Store.money(amount));
        step.put("onerate", Store.money(rate));
        return step;
    }

    private static List<JSONObject> plansOf(User user) {
        return Store.listOf(plans, user);
    }

    private static JSONObject plan(BackendServer.Req req) {
        for (JSONObject plan : plansOf(req.user)) {
            if (plan.getString("merchantOrderNo").equals(req.p("merchantOrderNo"))) {
                return plan;
            }
        }
        return null;
    }

    private static JSONObject stepOf(BackendServer.Req req) {
        for (JSONObject plan : plansOf(req.user)) {
            for (Object step : plan.getJSONArray("data")) {
                if (((JSONObject) step).getString("orderNo").equals(req.p("orderNo"))) {
                    return (JSONObject) step;
                }
            }
        }
        return null;
    }

    static void register() {
        BackendServer.route("pay/appScheduledtaskOrder/queryDirection", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject json = BackendServer.ok("查询成功");
                json.put("html", "<h3>信用卡代还说明</h3><p>选择已开通代还的信用卡，填写还款金额、卡内可用金额、"
                        + "还款日期和单日交易笔数（最多10笔），系统按日安排消费和还款。</p><p>可用金额不能小于还款金额的5%，"
                        + "每笔消费手续费" + Store.money(RATE * 100) + "%，每笔还款" + Store.money(FEE) + "元。未执行的交易可随时取消。</p>");
                return json;
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/queryActivated", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                if (!isCredit(req)) {
                    return BackendServer.fail("请选择已绑定的信用卡");
                }
                String card = req.user.id + "/" + req.p("payBankCode");
                JSONObject json = BackendServer.ok("查询成功");
                if (activated.contains(card)) {
                    json.put("type", "5");
                } else {
                    String key = UUID.randomUUID().toString();
                    bindKeys.put(key, card);
                    json.put("type", "3");
                    json.put("html", "<p>信用卡 " + req.p("payBankCode") + " 尚未开通代还服务。</p>"
                            + "<form method=\"post\" action=\"https://app.mallpay.example/pay/appScheduledtaskOrder/bindcard?key="
                            + key + "\"><button type=\"submit\">确认开通</button></form>");
                }
                return json;
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/bindcard", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                String card = bindKeys.remove(req.p("key"));
                if (card == null) {
                    return BackendServer.fail("开通链接已失效");
                }
                activated.add(card);
                return BackendServer.ok("开通成功，请返回选择该卡");
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/getprovince", false,
                req -> Store.regions("", "merchant_province", "province_code"));
        BackendServer.route("pay/appScheduledtaskOrder/getcity", false,
                req -> Store.regions(req.p("province_code"), "merchant_city", "city_code"));
        BackendServer.route("pay/appScheduledtaskOrder/queryorderdetail", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                return compute(req);
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/addorder", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject computed = compute(req);
                if (!"0000".equals(computed.getString("code"))) {
                    return computed;
                }
                if (!activated.contains(req.user.id + "/" + req.p("payBankCode"))) {
                    return BackendServer.fail("该卡尚未开通代还服务");
                }
                JSONObject plan = new JSONObject();
                String no = String.format("%d%04d", System.currentTimeMillis(), ++orders);
                plan.put("merchantOrderNo", no);
                for (String field : new String[]{"payBankCode", "everydayNum", "orderAmount", "orderAvailableAmount",
                        "startDate", "endDate", "provinceCode", "provinceName", "areaCode", "areaName"}) {
                    plan.put(field, req.p(field));
                }
                plan.put("dealAllNum", computed.get("dealAllNum"));
                plan.put("refundAllNum", computed.get("refundAllNum"));
                plan.put("allReceiver", computed.get("allRateMoney"));
                plan.put("allRate", computed.get("sumRate"));
                plan.put("createdTime", Store.now());
                JSONArray data = new JSONArray();
                for (Object o : computed.getJSONArray("list")) {
                    JSONObject s = (JSONObject) o, step = new JSONObject();
                    step.put("orderNo", no + String.format("%03d", data.size() + 1));
                    step.put("tradeDate", s.get("time"));
                    step.put("tradeType", s.get("type"));
                    step.put("tradeAmount", s.get("amount"));
                    step.put("onerate", s.get("onerate"));
                    step.put("status", "1");
                    data.add(step);
                }
                plan.put("data", data);
                plansOf(req.user).add(0, plan);
                JSONObject json = BackendServer.ok("还款计划已提交");
                json.put("type", "1");
                json.put("merchantOrderNo", no);
                return json;
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/queryOrderAll", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                List<JSONObject> list = plansOf(req.user);
                int from = (Math.max(1, Integer.parseInt("0" + req.p("current"))) - 1) * 10;
                JSONArray data = new JSONArray();
                for (int i = from; i < Math.min(from + 10, list.size()); i++) {
                    JSONObject row = new JSONObject();
                    for (String field : PLAN_FIELDS) {
                        row.put(field, list.get(i).get(field));
                    }
                    data.add(row);
                }
                return BackendServer.ok("查询成功", "data", data);
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/queryOrderParticularsAll", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject plan = plan(req);
                if (plan == null) {
                    return BackendServer.fail("计划不存在");
                }
                JSONArray data = plan.getJSONArray("data");
                String[] fail = System.getProperty("backend.failStep", "").split(":", 2);
                if (fail.length == 2 && Integer.parseInt(fail[0]) > 0 && Integer.parseInt(fail[0]) <= data.size()) {
                    JSONObject step = data.getJSONObject(Integer.parseInt(fail[0]) - 1);
                    if ("1".equals(step.getString("status"))) {
                        step.put("status", "3");
                        step.put("msg", fail[1]);
                    }
                }
                double done = 0;
                for (Object o : data) {
                    JSONObject step = (JSONObject) o;
                    if ("2".equals(step.getString("tradeType")) && "2".equals(step.getString("status"))) {
                        done += step.getDoubleValue("tradeAmount");
                    }
                }
                JSONObject json = BackendServer.ok("查询成功");
                json.putAll(plan);
                json.put("completeAmount", Store.money(done));
                json.put("residueAmount", Store.money(plan.getDoubleValue("orderAmount") - done));
                return json;
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/updateAllOperation", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject plan = plan(req);
                if (plan == null) {
                    return BackendServer.fail("计划不存在");
                }
                for (Object step : plan.getJSONArray("data")) {
                    if ("1".equals(((JSONObject) step).getString("status"))) {
                        ((JSONObject) step).put("status", "5");
                    }
                }
                return BackendServer.ok("取消成功");
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/updateOperation", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject step = stepOf(req);
                if (step == null || !"1".equals(step.getString("status"))) {
                    return BackendServer.fail("该笔交易不能取消");
                }
                step.put("status", "5");
                return BackendServer.ok("取消成功");
            }
        });
        BackendServer.route("pay/appScheduledtaskOrder/queryMsg", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject step = stepOf(req);
                if (step == null || !"3".equals(step.getString("status"))) {
                    return BackendServer.fail("该笔交易没有失败");
                }
                return BackendServer.ok("查询成功", "msg", step.getString("msg"));
            }
        });
    }
}
