/*
 * Lets the user pick a paying credit card and, for most channels, a settlement card for an order,
 * then starts the payment flow that matches the payType extra. initVariables copies the order and
 * location extras into fields. initView binds payBanks through adapter and dealBanks through
 * dealAdapter to two RecyclerViews, and loaderData posts card-list queries whose callbacks refill
 * those same lists in place and redraw them. The btn_next handler reads each adapter's selected
 * position, indexes the matching list, and either opens the next screen directly or posts one or
 * two requests whose reply picks the screen. Every reply handler treats code "0000" as success and
 * "700" as a lost session that blanks the stored token and restarts at LoginActivity.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.SelectBankPayAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.home.home_perfect.LittleMoneyPayActivity;
import mall.com.rmmall.mine.AddBankActivity;
import mall.com.rmmall.mine.OrderPayOneActivity;
import mall.com.rmmall.mine.OrderPayTwoActivity;
import mall.com.rmmall.mine.SettlementPayActivity;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every clickable view is routed through the single onClick below, which initView registers on the
 * close icon, the add-card link and the next button.
 */
public class SelectUnionStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows payBanks through adapter, which holds the credit cards loaded with type "0" and
     * bankaccounttype "1", even though the view id speaks of banks.
     */
    private RecyclerView rv_select_bank;
    /**
     * Shows dealBanks through dealAdapter, which holds the settlement cards queried only for the
     * channels that use one.
     */
    private RecyclerView rv_select_pay;
    /**
     * Its selected position is used in onClick as a direct index into payBanks, so that selection
     * has to stay within payBanks' bounds.
     */
    private SelectBankPayAdapter adapter;
    /**
     * Its selected position indexes dealBanks the same way; onClick reads it only after checking
     * that dealBanks is not empty.
     */
    private SelectBankPayAdapter dealAdapter;
    /**
     * Refilled in place by the loaderData callbacks and never reassigned, because initView hands
     * this very object to adapter before any data arrives and the callbacks afterwards only ask
     * for a redraw.
     */
    private List<SettlementModel> payBanks = new ArrayList<>();
    /**
     * Stays empty for payType values that loaderData does not query settlement cards for, such as
     * "perfect", whose onClick branch never reads it.
     */
    private List<SettlementModel> dealBanks = new ArrayList<>();
    private Button btn_next;
    private TextView txt_add_bank;
    /**
     * Set from the "unionMoney" extra; sent as orderAmount by the order-creating flows and, for
     * "perfect", parsed as a whole number to choose between two order endpoints.
     */
    private String money = "";
    /**
     * Set from "unionOrderNo"; the existing order number sent by most channel requests, while the
     * "xf" and "perfect" flows instead forward the merchantOrderNo the server returns.
     */
    private String orderNo = "";
    /**
     * Only forwarded to OrderPayTwoActivity, in the "yl" and "xianfeng" flows.
     */
    private String unionName = "";
    private TextView bankTitle, title2;
    private ImageView finish;
    /**
     * Chooses both which settlement list loaderData requests and which branch btn_next runs; a
     * value matching no branch, including null, loads only the credit cards and makes btn_next do
     * nothing once a card exists.
     */
    private String payType = "";
    /**
     * Sent as areaCodeName in the "xf" and "perfect" order requests.
     */
    private String cityName = "";
    /**
     * Only its first four characters are sent, as areaCode, so it must hold at least four
     * characters whenever the "xf" or "perfect" flow runs.
     */
    private String cityCode = "";
    /**
     * Sent under the provinceCode parameter, and only by the "xf" flow.
     */
    private String provinceName = "";
    /**
     * Sent as payWayCode, and only by the "xf" flow.
     */
    private String shopType = "";

    /**
     * Sets the content view before super.onCreate, so the layout's views already exist when the
     * base class runs its own setup, and then looks the views up through initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_union);
        // Forces the window to full width and height regardless of the size the theme would give
        // it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
        // adapter and dealAdapter stay null until this runs, so any code that notifies them has to
        // run after it.
        initView();
    }

    /**
     * Copies the launch extras into fields. Intent.getStringExtra returns null for a missing key,
     * so each field can end up null despite its empty-string initializer; the payType comparisons
     * cope with that because the literal is always the receiver of equals.
     */
    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra keys differ from the field names: "unionMoney" and "unionOrderNo" feed
            // money and orderNo.
            money = intent.getStringExtra("unionMoney");
            orderNo = intent.getStringExtra("unionOrderNo");
            unionName = intent.getStringExtra("unionName");
            payType = intent.getStringExtra("payType");
            cityCode = intent.getStringExtra("cityCode");
            cityName = intent.getStringExtra("cityName");
            provinceName = intent.getStringExtra("provinceName");
            shopType = intent.getStringExtra("shopType");
        }
    }

    /**
     * Binds the two RecyclerViews to their adapters and gives each adapter its backing list while
     * the lists are still empty, so later refills need only a notify call.
     */
    @Override
    public void initView() {
        rv_select_bank = (RecyclerView) findViewById(R.id.rv_select_bank);
        rv_select_pay = (RecyclerView) findViewById(R.id.rv_select_pay);
        bankTitle = (TextView) findViewById(R.id.bankTitle);
        title2 = (TextView) findViewById(R.id.title2);
        finish = (ImageView) findViewById(R.id.finish);
        finish.setOnClickListener(this);
        txt_add_bank = (TextView) findViewById(R.id.txt_add_bank);
        txt_add_bank.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Two instances of the same adapter class keep separate selection state, one for each
        // list.
        adapter = new SelectBankPayAdapter(this);
        dealAdapter = new SelectBankPayAdapter(this);
        rv_select_bank.setLayoutManager(new LinearLayoutManager(this));
        rv_select_bank.setNestedScrollingEnabled(false);

        rv_select_pay.setLayoutManager(new LinearLayoutManager(this));
        rv_select_pay.setNestedScrollingEnabled(false);

        rv_select_bank.setAdapter(adapter);
        rv_select_pay.setAdapter(dealAdapter);

        // These are the same list objects that the network callbacks later clear and fill, which
        // is why those callbacks end with notifyDataSetChanged rather than another setData.
        adapter.setData(payBanks);
        dealAdapter.setData(dealBanks);

        // At this point both lists are normally empty, so these calls draw empty lists until the
        // card queries come back.
        adapter.notifyDataSetChanged();
        dealAdapter.notifyDataSetChanged();
    }

    /**
     * Starts up to two card-list queries in parallel: a settlement-card query whose parameters
     * depend on payType, and a credit-card query that always runs. A single progress dialog is
     * shown and each callback hides it, so it closes on the first reply or error to arrive, which
     * may be before the other list is filled.
     */
    @Override
    public void loaderData() {
        showDialog(SelectUnionStyleActivity.this);
        // Settlement cards, depending on the payment channel
        if (("yl").equals(payType) || ("ytzf").equals(payType) || ("skb").equals(payType) || ("rh").equals(payType)
                || ("xianfeng").equals(payType) || ("xf").equals(payType)) {
            // The listed channels ask for type "1" with bankaccounttype "2"; bankaccountno is sent
            // empty in this and every other card query in this method.
            OkGo.post("https://app.server.example/port/bankaccount/querycardlist")
                    .params("type", "1")
                    .params("bankaccountno", "")
                    .params("bankaccounttype","2")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Hiding first means the dialog goes away even when the body is empty
                            // or the code is not a success.
                            HideDialog();
                            // Cleared before the body is checked, so repeated loads never pile up
                            // duplicate rows; on an empty body the clear happens with no notify
                            // following it.
                            dealBanks.clear();
                            // Only a non-empty body is parsed; an empty one produces neither a
                            // toast nor any rows.
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                // On success the cards come from the "date" array, and each
                                // element becomes a SettlementModel with its fields copied one to
                                // one.
                                if ("0000".equals(code)) {
                                    JSONArray ary = jsonObject.getJSONArray("date");
                                    for (int i = 0; i < ary.size(); i++) {
                                        JSONObject resultObj = ary.getJSONObject(i);
                                        SettlementModel model = new SettlementModel();
                                        model.setBankaccountname(resultObj.getString("bankaccountname"));
                                        model.setSerialversionuid(resultObj.getString("serialversionuid"));
                                        // Numeric fields are read with getInteger and text fields
                                        // with getString, matching the model's setters.
                                        model.setBankaccounttype(resultObj.getInteger("bankaccounttype"));
                                        model.setId(resultObj.getString("id"));
                                        model.setIsdefault(resultObj.getInteger("isdefault"));
                                        model.setLoginname(resultObj.getString("loginname"));
                                        model.setIsauth(resultObj.getInteger("isauth"));
                                        model.setTel(resultObj.getString("tel"));
                                        model.setType(resultObj.getString("type"));
                                        model.setIsdelete(resultObj.getInteger("isdelete"));
                                        model.setBankname(resultObj.getString("bankname"));
                                        model.setBankcode(resultObj.getString("bankcode"));
                                        model.setBankaccountno(resultObj.getString("bankaccountno"));
                                        model.setUserno(resultObj.getString("userno"));
                                        model.setCreatetime(resultObj.getString("createtime"));
                                        // Every freshly loaded card starts unselected; which card
                                        // counts as chosen is taken from the adapter's selected
                                        // position in onClick, not from these flags.
                                        model.setSelector(false);
                                        dealBanks.add(model);
                                    }
                                    // Only the success path redraws the settlement list.
                                    dealAdapter.notifyDataSetChanged();
                                } else if ("700".equals(code)){
                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                    // NEW_TASK together with CLEAR_TASK removes every activity of
                                    // the task, this one included, so the user cannot go back to
                                    // the card screen without logging in again.
                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Any other code only shows the server's message and leaves
                                    // the list as cleared above.
                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // A network or HTTP failure keeps the previous list contents, because
                        // clear is called only in onSuccess, and shows a fixed error toast.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            super.onError(call, response, e);
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (("ysb").equals(payType)) {
            // For "ysb" the same endpoint is queried with type and bankaccounttype empty instead
            // of "1" and "2"; the reply is handled exactly as in the branch above.
            OkGo.post("https://app.server.example/port/bankaccount/querycardlist")
                    .params("type", "")
                    .params("bankaccountno", "")
                    .params("bankaccounttype","")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            dealBanks.clear();
                            // The ysb reply goes through the same checks: an empty body is
                            // ignored, "0000" fills dealBanks, "700" logs out, anything else is
                            // toasted.
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)) {
                                    JSONArray ary = jsonObject.getJSONArray("date");
                                    for (int i = 0; i < ary.size(); i++) {
                                        JSONObject resultObj = ary.getJSONObject(i);
                                        SettlementModel model = new SettlementModel();
                                        model.setBankaccountname(resultObj.getString("bankaccountname"));
                                        model.setSerialversionuid(resultObj.getString("serialversionuid"));
                                        model.setBankaccounttype(resultObj.getInteger("bankaccounttype"));
                                        model.setId(resultObj.getString("id"));
                                        model.setIsdefault(resultObj.getInteger("isdefault"));
                                        model.setLoginname(resultObj.getString("loginname"));
                                        model.setIsauth(resultObj.getInteger("isauth"));
                                        model.setTel(resultObj.getString("tel"));
                                        model.setType(resultObj.getString("type"));
                                        model.setIsdelete(resultObj.getInteger("isdelete"));
                                        model.setBankname(resultObj.getString("bankname"));
                                        model.setBankcode(resultObj.getString("bankcode"));
                                        model.setBankaccountno(resultObj.getString("bankaccountno"));
                                        model.setUserno(resultObj.getString("userno"));
                                        model.setCreatetime(resultObj.getString("createtime"));
                                        model.setSelector(false);
                                        dealBanks.add(model);
                                    }
                                    // Both settlement branches write into dealBanks, but being an
                                    // if/else-if pair at most one of them runs per load.
                                    dealAdapter.notifyDataSetChanged();
                                } else if ("700".equals(code)){
                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            super.onError(call, response, e);
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        // Credit cards used for paying
        OkGo.post("https://app.server.example/port/bankaccount/querycardlist")
                .params("type", "0")
                .params("bankaccountno", "")
                .params("bankaccounttype","1")
                .execute(new StringCallback() {
                    // This credit-card query runs for every payType, in parallel with the
                    // settlement query, with type "0" and bankaccounttype "1".
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // payBanks is the list btn_next insists is non-empty, so a reply with no
                        // cards leaves btn_next answering with the add-card toast.
                        payBanks.clear();
                        // The credit-card reply is parsed the same way as the settlement one, from
                        // the "date" array of a "0000" reply.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                JSONArray ary = jsonObject.getJSONArray("date");
                                for (int i = 0; i < ary.size(); i++) {
                                    JSONObject resultObj = ary.getJSONObject(i);
                                    SettlementModel model = new SettlementModel();
                                    model.setBankaccountname(resultObj.getString("bankaccountname"));
                                    model.setSerialversionuid(resultObj.getString("serialversionuid"));
                                    model.setBankaccounttype(resultObj.getInteger("bankaccounttype"));
                                    model.setId(resultObj.getString("id"));
                                    model.setIsdefault(resultObj.getInteger("isdefault"));
                                    model.setLoginname(resultObj.getString("loginname"));
                                    model.setIsauth(resultObj.getInteger("isauth"));
                                    model.setTel(resultObj.getString("tel"));
                                    model.setType(resultObj.getString("type"));
                                    model.setIsdelete(resultObj.getInteger("isdelete"));
                                    model.setBankname(resultObj.getString("bankname"));
                                    model.setBankcode(resultObj.getString("bankcode"));
                                    model.setBankaccountno(resultObj.getString("bankaccountno"));
                                    model.setUserno(resultObj.getString("userno"));
                                    model.setCreatetime(resultObj.getString("createtime"));
                                    // As with settlement cards, selection lives in the adapter;
                                    // this flag only resets the model.
                                    model.setSelector(false);
                                    payBanks.add(model);
                                }
                                // Redraws the credit-card RecyclerView, which reads payBanks
                                // through adapter.
                                adapter.notifyDataSetChanged();
                            } else if ("700".equals(code)){
                                // The token is blanked through SharedPreferencesUtils under the
                                // key "token", the same key every other "700" branch in this class
                                // clears.
                                SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Empty: this screen reacts to no NotifyInfo events.
     */
    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    /**
     * An empty array means this activity names no event types, in line with onChange doing
     * nothing.
     */
    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    /**
     * Dispatches the three clickable views by id. btn_next first demands at least one credit card,
     * then tests payType in a fixed order; every branch except "perfect" also requires a
     * settlement card, and each reads the selected positions only after those size checks.
     */
    @Override
    public void onClick(View v) {
        // Declared once for the add-card case; the payment branches build their own intents, most
        // of them inside network callbacks.
        Intent intent;
        switch (v.getId()) {
            case R.id.finish:
                // Closes this screen without starting any payment.
                finish();
                break;
            case R.id.txt_add_bank:
                intent = new Intent(SelectUnionStyleActivity.this, AddBankActivity.class);
                startActivity(intent);
                // This screen finishes after opening AddBankActivity, so it is not waiting
                // underneath when the user comes back from adding a card.
                finish();
                break;
            case R.id.btn_next:
                // The credit-card check comes first for every payType, so without a card no
                // channel request is sent, whatever the settlement list holds.
                if (payBanks.size() == 0) {
                    ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加信用卡", Toast.LENGTH_SHORT).show();
                } else {
                    // The branches are tried in this order and exclude each other; a payType
                    // matching none of them, null included, falls through with nothing done.
                    if (("yl").equals(payType)) {
                        // yl needs both lists; an empty dealBanks stops here with a toast asking
                        // the user to add a settlement card.
                        if (dealBanks.size() == 0) {
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                        } else {
                            // getSelectedPos is used directly as a list index, so the adapter's
                            // selection must point at an existing row; both lists were just
                            // checked to be non-empty.
                            int coumerPoc = adapter.getSelectedPos();
                            // Held in final locals because the anonymous callbacks below read them
                            // after onClick has returned.
                            final SettlementModel coumerModel = payBanks.get(coumerPoc);
                            int selectPoc = dealAdapter.getSelectedPos();
                            final SettlementModel settlementModel = dealBanks.get(selectPoc);
                            // The dialog covers the first request; a follow-up request shows it
                            // again after the first reply hides it.
                            showDialog(SelectUnionStyleActivity.this);
                            // First step of the "yl" flow: sends the order number, the chosen
                            // credit card's bankaccountno as payBankCode and the settlement card's
                            // as payClostBankCode, with a fixed channel name.
                            OkGo.post("https://app.server.example/port/fastPayBiz/queryboundcredit")
                                    .params("merchantOrderNo", orderNo)
                                    .params("payBankCode", coumerModel.getBankaccountno())
                                    .params("payClostBankCode", settlementModel.getBankaccountno())
                                    .params("channel", "LIANDONG_PAY")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            HideDialog();
                                            if (!TextUtils.isEmpty(s)) {
                                                final JSONObject jsonObject = JSONObject.parseObject(s);
                                                String code = jsonObject.getString("code");
                                                if ("0000".equals(code)) {
                                                    // The reply's "type" decides the next step: "1" goes
                                                    // straight to OrderPayTwoActivity, "2" triggers the
                                                    // queryboundclose request below, and any other value
                                                    // only hides the dialog and leaves this screen open.
                                                    String type = jsonObject.getString("type");
                                                    if (("1").equals(type)) {
                                                        // OrderPayTwoActivity receives the two card models
                                                        // themselves, plus the amount, order number and
                                                        // unionName, with type "yl" naming the flow.
                                                        Intent payIntent = new Intent(SelectUnionStyleActivity.this, OrderPayTwoActivity.class);
                                                        payIntent.putExtra("coumer", coumerModel);
                                                        payIntent.putExtra("settlement", settlementModel);
                                                        payIntent.putExtra("money", money);
                                                        payIntent.putExtra("orderNo", orderNo);
                                                        payIntent.putExtra("unionName", unionName);
                                                        payIntent.putExtra("type", "yl");
                                                        startActivity(payIntent);
                                                        // Finishing right after startActivity keeps this
                                                        // screen out of the back stack once the payment
                                                        // screen is open.
                                                        finish();
                                                    } else if (("2").equals(type)) {
                                                        // Shown again because the first reply already hid
                                                        // the dialog at the top of this callback.
                                                        showDialog(SelectUnionStyleActivity.this);
                                                        // Sends the same four parameters to queryboundclose,
                                                        // and is only reached when the first reply had type
                                                        // "2". Example: queryboundcredit answers code "0000"
                                                        // with type "2", then queryboundclose answers code
                                                        // "0000" with type "3", and OrderPayOneActivity
                                                        // opens with only the order number.
                                                        OkGo.post("https://app.server.example/port/fastPayBiz/queryboundclose")
                                                                .params("merchantOrderNo", orderNo)
                                                                .params("payBankCode", coumerModel.getBankaccountno())
                                                                .params("payClostBankCode", settlementModel.getBankaccountno())
                                                                .params("channel", "LIANDONG_PAY")
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onSuccess(String s, Call call, Response response) {
                                                                        HideDialog();
                                                                        if (!TextUtils.isEmpty(s)) {
                                                                            // This jsonObject shadows the one from the first
                                                                            // reply; from here on only the second reply is read.
                                                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                                                            String code = jsonObject.getString("code");
                                                                            if ("0000".equals(code)) {
                                                                                String type = jsonObject.getString("type");
                                                                                // Only type "3" moves on to OrderPayOneActivity; any
                                                                                // other type stays on this screen after the toast
                                                                                // below.
                                                                                if (("3").equals(type)) {
                                                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, OrderPayOneActivity.class);
                                                                                    intent.putExtra("orderNo", orderNo);
                                                                                    startActivity(intent);
                                                                                    finish();
                                                                                }
                                                                                // The server message is toasted on every "0000"
                                                                                // reply to this request, including after the type
                                                                                // "3" screen has been started and this activity is
                                                                                // finishing.
                                                                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                            } else if ("700".equals(code)){
                                                                                SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                                                Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                startActivity(intent);
                                                                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Call call, Response response, Exception e) {
                                                                        HideDialog();
                                                                        ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                                                        super.onError(call, response, e);
                                                                    }
                                                                });
                                                    }
                                                } else if ("700".equals(code)){
                                                    // A "700" on the first request ends the session the
                                                    // same way as in loaderData, and the second request
                                                    // is never sent.
                                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Other codes show the message and keep this screen
                                                    // open, so the user can pick other cards and press
                                                    // next again.
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            HideDialog();
                                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    } else if (("ysb").equals(payType) && dealBanks.size() == 0) {
                        // ysb without settlement cards stops here, so the next branch always sees
                        // a non-empty dealBanks.
                        ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                    } else if (("ysb").equals(payType)) {
                        int coumerPoc = adapter.getSelectedPos();
                        final SettlementModel coumerModel = payBanks.get(coumerPoc);
                        int selectPoc = dealAdapter.getSelectedPos();
                        final SettlementModel settlementModel = dealBanks.get(selectPoc);
                        showDialog(SelectUnionStyleActivity.this);
                        // ysb posts to the portReport path with its own channel name but otherwise
                        // the same four parameters as the "yl" request.
                        OkGo.post("https://app.server.example/portReport/queryboundcredit")
                                .params("merchantOrderNo", orderNo)
                                .params("payBankCode", coumerModel.getBankaccountno())
                                .params("payClostBankCode", settlementModel.getBankaccountno())
                                .params("channel", "YINSB_PAY")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            final JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            if ("0000".equals(code)) {
                                                String type = jsonObject.getString("type");
                                                // Types "11" and "12" both hand the reply's "html"
                                                // value to YsbActivity as "ysbUrl"; any other type
                                                // on a "0000" reply only closes the dialog.
                                                if (("11").equals(type) || ("12").equals(type)) {
                                                    String url = jsonObject.getString("html");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, YsbActivity.class);
                                                    intent.putExtra("ysbUrl", url);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } else if ("700".equals(code)){
                                                SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            } else {
                                                ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        HideDialog();
                                        ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else if (("xf").equals(payType)) {
                        // xf also requires a settlement card and, unlike the channels above,
                        // creates the order itself, so orderNo is not sent.
                        if (dealBanks.size() == 0) {
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                        } else {
                            int coumerPoc = adapter.getSelectedPos();
                            final SettlementModel coumerModel = payBanks.get(coumerPoc);
                            int selectPoc = dealAdapter.getSelectedPos();
                            final SettlementModel settlementModel = dealBanks.get(selectPoc);
                            showDialog(SelectUnionStyleActivity.this);
                            // areaCode is cityCode cut to its first four characters, e.g. "440305"
                            // becomes "4403"; cityCode must be non-null and at least four
                            // characters long or substring throws before the request is sent.
                            // provinceCode carries provinceName and payWayCode carries shopType.
                            OkGo.post("https://app.server.example/pay/hzdhsend/addorder")
                                    .params("orderAmount", money)
                                    .params("areaCode", cityCode.substring(0, 4))
                                    .params("payBankCode", coumerModel.getBankaccountno())
                                    .params("areaCodeName", cityName)
                                    .params("payClostBankCode", settlementModel.getBankaccountno())
                                    .params("provinceCode", provinceName)
                                    .params("payWayCode", shopType)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            HideDialog();
                                            if (!TextUtils.isEmpty(s)) {
                                                final JSONObject jsonObject = JSONObject.parseObject(s);
                                                String code = jsonObject.getString("code");
                                                if ("0000".equals(code)) {
                                                    // The server's merchantOrderNo, not the orderNo
                                                    // extra, is what the next screen receives as
                                                    // "orderNo".
                                                    String orderCode = jsonObject.getString("merchantOrderNo");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, OrderPayOneActivity.class);
                                                    // OrderPayOneActivity is given type "perfect" and
                                                    // moneyType "xf", along with both card models and
                                                    // the amount.
                                                    intent.putExtra("type", "perfect");
                                                    intent.putExtra("coumer", coumerModel);
                                                    intent.putExtra("settlement", settlementModel);
                                                    intent.putExtra("money", money);
                                                    intent.putExtra("orderNo", orderCode);
                                                    intent.putExtra("moneyType", "xf");
                                                    startActivity(intent);
                                                    finish();
                                                } else if ("700".equals(code)){
                                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            HideDialog();
                                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    } else if (("perfect").equals(payType)) {
                        // perfect sends no settlement card, so it needs only the selected credit
                        // card and skips the dealBanks check; loaderData never loads dealBanks for
                        // this payType anyway.
                        int coumerPoc = adapter.getSelectedPos();
                        final SettlementModel coumerModel = payBanks.get(coumerPoc);
                        // money must be a plain integer string: "999" gives 999, while a value
                        // such as "99.50", an empty string or null makes parseInt throw
                        // NumberFormatException before any request is sent.
                        int moneyNumber = Integer.parseInt(money);
                        // One dialog covers whichever of the two requests below is sent.
                        showDialog(SelectUnionStyleActivity.this);
                        // Amounts under 1000 use the small-order endpoint; 1000 and above use the
                        // same addorder endpoint as "xf" but without settlement card, province or
                        // shop fields. Example: 999 goes to addordersmall, 1000 goes to addorder.
                        if (moneyNumber < 1000) {
                            OkGo.post("https://app.server.example/pay/hzdhsmall/addordersmall")
                                    .params("orderAmount", money)
                                    .params("areaCode", cityCode.substring(0, 4))
                                    .params("payBankCode", coumerModel.getBankaccountno())
                                    .params("areaCodeName", cityName)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            HideDialog();
                                            if (!TextUtils.isEmpty(s)) {
                                                final JSONObject jsonObject = JSONObject.parseObject(s);
                                                String code = jsonObject.getString("code");
                                                if ("0000".equals(code)) {
                                                    // Both "type" and the new merchantOrderNo are read
                                                    // before branching, since both success screens need
                                                    // the order number.
                                                    String type = jsonObject.getString("type");
                                                    String orderCode = jsonObject.getString("merchantOrderNo");
                                                    // Type "3" opens LittleMoneyPayActivity with the
                                                    // reply's "url" and order number; type "5" opens
                                                    // OrderPayOneActivity marked moneyType "little";
                                                    // anything else shows the message and closes this
                                                    // screen.
                                                    if (("3").equals(type)) {
                                                        String url = jsonObject.getString("url");
                                                        Intent intent = new Intent(SelectUnionStyleActivity.this, LittleMoneyPayActivity.class);
                                                        intent.putExtra("url", url);
                                                        intent.putExtra("orderNo", orderCode);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (("5").equals(type)) {
                                                        Intent intent = new Intent(SelectUnionStyleActivity.this, OrderPayOneActivity.class);
                                                        intent.putExtra("type", "perfect");
                                                        intent.putExtra("orderNo", orderCode);
                                                        intent.putExtra("moneyType", "little");
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                        // Unlike most flows here, an unexpected type on a
                                                        // "0000" reply also finishes this screen rather than
                                                        // leaving it open for another try.
                                                        finish();
                                                    }
                                                } else if ("700".equals(code)){
                                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            HideDialog();
                                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            // Large-amount order, 1000 or more, sent with the same parameters as
                            // the small request.
                            OkGo.post("https://app.server.example/pay/hzdhsend/addorder")
                                    .params("orderAmount", money)
                                    .params("areaCode", cityCode.substring(0, 4))
                                    .params("payBankCode", coumerModel.getBankaccountno())
                                    .params("areaCodeName", cityName)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            HideDialog();
                                            if (!TextUtils.isEmpty(s)) {
                                                final JSONObject jsonObject = JSONObject.parseObject(s);
                                                String code = jsonObject.getString("code");
                                                if ("0000".equals(code)) {
                                                    String type = jsonObject.getString("type");
                                                    String orderCode = jsonObject.getString("merchantOrderNo");
                                                    // For large amounts type "3" goes to
                                                    // OrderPayTwoActivity with the credit-card model and
                                                    // amount, where the small path opened
                                                    // LittleMoneyPayActivity; type "5" still goes to
                                                    // OrderPayOneActivity, now with moneyType "big".
                                                    if (("3").equals(type)) {
                                                        Intent intent = new Intent(SelectUnionStyleActivity.this, OrderPayTwoActivity.class);
                                                        intent.putExtra("coumer", coumerModel);
                                                        intent.putExtra("type", "perfect");
                                                        intent.putExtra("money", money);
                                                        intent.putExtra("orderNo", orderCode);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (("5").equals(type)) {
                                                        Intent intent = new Intent(SelectUnionStyleActivity.this, OrderPayOneActivity.class);
                                                        intent.putExtra("type", "perfect");
                                                        intent.putExtra("orderNo", orderCode);
                                                        intent.putExtra("moneyType", "big");
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                        // As on the small path, an unexpected type shows the
                                                        // message and closes this screen.
                                                        finish();
                                                    }
                                                } else if ("700".equals(code)){
                                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            HideDialog();
                                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    } else if (("skb").equals(payType)) {
                        // skb is a two-step flow: register must answer "0000" before receive is
                        // called with identical parameters.
                        if (dealBanks.size() == 0) {
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                        } else {
                            int coumerPoc = adapter.getSelectedPos();
                            final SettlementModel coumerModel = payBanks.get(coumerPoc);
                            int selectPoc = dealAdapter.getSelectedPos();
                            final SettlementModel settlementModel = dealBanks.get(selectPoc);
                            showDialog(SelectUnionStyleActivity.this);
                            // First step: register with the order number, both card numbers and a
                            // fixed channel name; only the reply's code is checked, no type field
                            // is read.
                            OkGo.post("https://app.server.example/skbRegister/register")
                                    .params("merchantOrderNo", orderNo)
                                    .params("payBankCode", coumerModel.getBankaccountno())
                                    .params("payClostBankCode", settlementModel.getBankaccountno())
                                    .params("channel", "SKB_PAY")
                                    .execute(new StringCallback() {
                                                 @Override
                                                 public void onSuccess(String s, Call call, Response response) {
                                                     HideDialog();
                                                     if (!TextUtils.isEmpty(s)) {
                                                         final JSONObject jsonObject = JSONObject.parseObject(s);
                                                         String code = jsonObject.getString("code");
                                                         if ("0000".equals(code)) {
                                                             // Shown again because the register reply already hid
                                                             // the dialog.
                                                             showDialog(SelectUnionStyleActivity.this);
                                                             // Second step, reached only after register succeeds;
                                                             // an error here leaves this screen open with a
                                                             // toast.
                                                             OkGo.post("https://app.server.example/skbRegister/receive")
                                                                     .params("merchantOrderNo", orderNo)
                                                                     .params("payBankCode", coumerModel.getBankaccountno())
                                                                     .params("payClostBankCode", settlementModel.getBankaccountno())
                                                                     .params("channel", "SKB_PAY")
                                                                     .execute(new StringCallback() {
                                                                         @Override
                                                                         public void onSuccess(String s, Call call, Response response) {
                                                                             HideDialog();
                                                                             if (!TextUtils.isEmpty(s)) {
                                                                                 // Shadows the register reply; payCode below is the
                                                                                 // code of the receive reply.
                                                                                 JSONObject jsonObject = JSONObject.parseObject(s);
                                                                                 String payCode = jsonObject.getString("code");
                                                                                 if ("0000".equals(payCode)) {
                                                                                     // The reply's "url" is passed to SKBActivity as
                                                                                     // "payUrl", and this screen closes.
                                                                                     String url = jsonObject.getString("url");
                                                                                     Intent intent = new Intent(SelectUnionStyleActivity.this, SKBActivity.class);
                                                                                     intent.putExtra("payUrl", url);
                                                                                     startActivity(intent);
                                                                                     finish();
                                                                                 } else if ("700".equals(payCode)){
                                                                                     SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                                                     Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                                                             setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                     startActivity(intent);
                                                                                     ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                                 } else {
                                                                                     ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                                 }
                                                                             }
                                                                         }

                                                                         @Override
                                                                         public void onError(Call call, Response response, Exception e) {
                                                                             super.onError(call, response, e);
                                                                             HideDialog();
                                                                             ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                                                         }
                                                                     });
                                                         } else if ("700".equals(code)){
                                                             SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                             Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                                     setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                             startActivity(intent);
                                                             ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                         } else {
                                                             ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onError(Call call, Response response, Exception e) {
                                                     super.onError(call, response, e);
                                                     HideDialog();
                                                     ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                                 }
                                             });
                        }
                    } else if (("ytzf").equals(payType)) {
                        // ytzf sends no request here: after the settlement check it starts
                        // SettlementPayActivity directly.
                        if (dealBanks.size() == 0) {
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                        } else {
                            int coumerPoc = adapter.getSelectedPos();
                            final SettlementModel coumerModel = payBanks.get(coumerPoc);
                            int selectPoc = dealAdapter.getSelectedPos();
                            final SettlementModel settlementModel = dealBanks.get(selectPoc);
                            Intent payIntent = new Intent(SelectUnionStyleActivity.this, SettlementPayActivity.class);
                            payIntent.putExtra("type", "yt");
                            payIntent.putExtra("orderNo", orderNo);
                            // Unlike OrderPayTwoActivity, SettlementPayActivity receives the card
                            // numbers as strings under "coumer" and "settle" rather than the
                            // models; type "yt" names the flow.
                            payIntent.putExtra("coumer", coumerModel.getBankaccountno());
                            payIntent.putExtra("settle", settlementModel.getBankaccountno());
                            startActivity(payIntent);
                            finish();
                        }
                    } else if (("rh").equals(payType)) {
                        // rh registers first and lets the reply decide between
                        // SettlementPayActivity and a page shown by RonghuiActivity.
                        if (dealBanks.size() == 0) {
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                        } else {
                            int coumerPoc = adapter.getSelectedPos();
                            final SettlementModel coumerModel = payBanks.get(coumerPoc);
                            int selectPoc = dealAdapter.getSelectedPos();
                            final SettlementModel settlementModel = dealBanks.get(selectPoc);
                            showDialog(SelectUnionStyleActivity.this);
                            // This endpoint uses its own parameter names: orderNum for the order,
                            // creditCardNo for the paying card and accountNo for the settlement
                            // card.
                            OkGo.post("https://app.server.example/integration/inter/register")
                                    .params("orderNum", orderNo)
                                    .params("creditCardNo", coumerModel.getBankaccountno())
                                    .params("accountNo", settlementModel.getBankaccountno())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            HideDialog();
                                            if (!TextUtils.isEmpty(s)) {
                                                final JSONObject jsonObject = JSONObject.parseObject(s);
                                                String code = jsonObject.getString("code");
                                                if ("0000".equals(code)) {
                                                    String type = jsonObject.getString("type");
                                                    // Type "0" continues to SettlementPayActivity with
                                                    // the same string extras as ytzf but type "rh";
                                                    // every other type, a missing one included, goes to
                                                    // RonghuiActivity.
                                                    if (("0").equals(type)) {
                                                        Intent payIntent = new Intent(SelectUnionStyleActivity.this, SettlementPayActivity.class);
                                                        payIntent.putExtra("type", "rh");
                                                        payIntent.putExtra("orderNo", orderNo);
                                                        payIntent.putExtra("coumer", coumerModel.getBankaccountno());
                                                        payIntent.putExtra("settle", settlementModel.getBankaccountno());
                                                        startActivity(payIntent);
                                                        finish();
                                                    } else {
                                                        // The page content is read from the upper-case key
                                                        // "HTML", unlike the lower-case "html" of the ysb
                                                        // reply, and passed on as "rhUrl".
                                                        String html = jsonObject.getString("HTML");
                                                        Intent intent = new Intent(SelectUnionStyleActivity.this, RonghuiActivity.class);
                                                        intent.putExtra("rhUrl", html);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                } else if ("700".equals(code)){
                                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            HideDialog();
                                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    } else if (("xianfeng").equals(payType)) {
                        // xianfeng posts straight to a pay endpoint and opens OrderPayTwoActivity
                        // only when the reply has type "0".
                        if (dealBanks.size() == 0) {
                            ToastUtil.makeText(SelectUnionStyleActivity.this, "请添加结算卡", Toast.LENGTH_SHORT).show();
                        } else {
                            int coumerPoc = adapter.getSelectedPos();
                            final SettlementModel coumerModel = payBanks.get(coumerPoc);
                            int selectPoc = dealAdapter.getSelectedPos();
                            final SettlementModel settlementModel = dealBanks.get(selectPoc);
                            showDialog(SelectUnionStyleActivity.this);
                            // merchantNo carries the order number, accountNo the paying card,
                            // inAccountNo the settlement card, and checkCode is always sent empty.
                            OkGo.post("https://app.server.example/ufcPay/pay")
                                    .params("merchantNo", orderNo)
                                    .params("accountNo", coumerModel.getBankaccountno())
                                    .params("inAccountNo", settlementModel.getBankaccountno())
                                    .params("checkCode", "")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            HideDialog();
                                            if (!TextUtils.isEmpty(s)) {
                                                final JSONObject jsonObject = JSONObject.parseObject(s);
                                                String code = jsonObject.getString("code");
                                                if ("0000".equals(code)) {
                                                    String type = jsonObject.getString("type");
                                                    // Any other type on a "0000" reply leaves this
                                                    // screen open without a message.
                                                    if (("0").equals(type)) {
                                                        Intent intent = new Intent(SelectUnionStyleActivity.this, OrderPayTwoActivity.class);
                                                        intent.putExtra("coumer", coumerModel);
                                                        intent.putExtra("settlement", settlementModel);
                                                        intent.putExtra("money", money);
                                                        intent.putExtra("orderNo", orderNo);
                                                        intent.putExtra("unionName", unionName);
                                                        // Same extras as the "yl" hand-off to
                                                        // OrderPayTwoActivity, differing only in the type
                                                        // value "xianfeng".
                                                        intent.putExtra("type", "xianfeng");
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                } else if ("700".equals(code)){
                                                    SharedPreferencesUtils.setParam(SelectUnionStyleActivity.this, "token", "");
                                                    Intent intent = new Intent(SelectUnionStyleActivity.this, LoginActivity.class).
                                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ToastUtil.makeText(SelectUnionStyleActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            HideDialog();
                                            ToastUtil.makeText(SelectUnionStyleActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }
                }
                // All payment work started above continues in callbacks after this break; onClick
                // itself returns as soon as a request has been sent.
                break;
        }
    }
}
