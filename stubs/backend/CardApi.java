/*
 * Backend stand-in (see BackendServer): each member's bank cards (credit cards, type "0" /
 * bankaccounttype 1; debit or settlement cards, type "1" / bankaccounttype 2), the bank list and
 * the regions and branches a debit card is opened in.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardApi {

    /** The banks a card may belong to: code and name. */
    static final String[][] BANKS = {
            {"ICBC", "中国工商银行"}, {"CCB", "中国建设银行"}, {"ABC", "中国农业银行"},
            {"BOC", "中国银行"}, {"CMB", "招商银行"}};

    private static final Map<String, List<JSONObject>> cards = new HashMap<>();

    /** The member's cards, oldest first. */
    static List<JSONObject> cardsOf(User user) {
        return Store.listOf(cards, user);
    }

    /** The member's card with that number, or null. */
    static JSONObject card(User user, String number) {
        for (JSONObject card : cardsOf(user)) {
            if (card.getString("bankaccountno").equals(number)) {
                return card;
            }
        }
        return null;
    }

    private static Object addCard(BackendServer.Req req, int accountType) {
        String number = req.p("bankaccountno");
        if (!number.matches("\\d{12,19}") || req.p("bankaccountname").isEmpty()) {
            return BackendServer.fail("请输入正确的持卡人和卡号");
        }
        if (accountType == 1 && (req.p("bankaccountdate").isEmpty() || req.p("bankaccountcvv2").isEmpty())) {
            return BackendServer.fail("请输入有效期和CVN2");
        }
        if (card(req.user, number) != null) {
            return BackendServer.fail("该卡已绑定");
        }
        JSONObject card = new JSONObject();
        for (String field : new String[]{"bankaccountname", "bankaccountno", "bankaccountdate", "tel",
                "bankaccountcvv2", "bankname", "bankcode", "province", "city", "district",
                "bankaccountaddress", "bankchannelno"}) {
            card.put(field, req.p(field));
        }
        List<JSONObject> list = cardsOf(req.user);
        card.put("id", req.user.id + "-" + (list.size() + 1));
        card.put("serialversionuid", "1");
        card.put("bankaccounttype", accountType);
        card.put("type", accountType == 1 ? "0" : "1");
        card.put("isdefault", list.isEmpty() ? 1 : 0);
        card.put("isauth", 1);
        card.put("isdelete", 0);
        card.put("loginname", req.user.phone);
        card.put("userno", req.user.id);
        card.put("createtime", Store.now());
        list.add(card);
        return BackendServer.ok("添加成功");
    }

    static void register() {
        BackendServer.route("port/bankaccount/querycardlist", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONArray date = new JSONArray();
                for (JSONObject card : cardsOf(req.user)) {
                    if ((req.p("type").isEmpty() || req.p("type").equals(card.getString("type")))
                            && (req.p("bankaccounttype").isEmpty()
                            || req.p("bankaccounttype").equals(card.getString("bankaccounttype")))
                            && (req.p("bankaccountno").isEmpty()
                            || req.p("bankaccountno").equals(card.getString("bankaccountno")))) {
                        card.put("loginname", req.user.phone);
                        date.add(card);
                    }
                }
                return BackendServer.ok("查询成功", "date", date);
            }
        });
        BackendServer.route("port/bankaccount/removecard", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONObject card = card(req.user, req.p("bankaccountno"));
                if (card == null) {
                    return BackendServer.fail("银行卡不存在");
                }
                cardsOf(req.user).remove(card);
                return BackendServer.ok("删除成功");
            }
        });
        BackendServer.route("port/bankaccount/querybankcode", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONArray date = new JSONArray();
                for (String[] bank : BANKS) {
                    JSONObject json = new JSONObject();
                    json.put("bankCode", bank[0]);
                    json.put("typeName", bank[1]);
                    date.add(json);
                }
                return BackendServer.ok("查询成功", "date", date);
            }
        });
        BackendServer.route("port/bankaccount/addcardfee", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                return addCard(req, 1);
            }
        });
        BackendServer.route("port/bankaccount/addcarddebit", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                return addCard(req, 2);
            }
        });
        BackendServer.Route area = new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                return Store.regions(req.p("area_code"), "AREA_NAME", "AREA_CODE");
            }
        };
        BackendServer.route("port/user/getProvince", false, area);
        BackendServer.route("port/user/getCityAndCounty", false, area);
        BackendServer.route("port/user/getClearingBankNumber", false, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                JSONArray data = new JSONArray();
                String[] branches = {"分行营业部", "中心支行"};
                for (int i = 0; i < branches.length; i++) {
                    JSONObject json = new JSONObject();
                    json.put("ClearingName", req.p("bankname") + req.p("city") + branches[i]);
                    json.put("ClearingNumber", String.format("%012d",
                            Math.abs((long) (req.p("bankname") + req.p("city")).hashCode()) * 10 + i));
                    data.add(json);
                }
                return BackendServer.ok("查询成功", "data", data);
            }
        });
    }
}
