/*
 * Collects the rest of a bank card's details, with the account name and number taken from intent
 * extras, and submits them as a credit or a debit card. On start it loads the bank list and also
 * runs a chain of province, city, district and opening-branch requests that writes the first entry
 * of each into its field. Each list is kept as a model list plus a name list in the same order, so
 * one popup position indexes both. Tapping a field refetches its list into a popup below it.
 * Picking a higher level reruns the chain beneath it, and the stored codes gate each lower
 * request.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import mall.com.rmmall.adapter.PopAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.AreaModel;
import mall.com.rmmall.model.BankDetailModel;
import mall.com.rmmall.model.ClearingNameModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.event.helper.NotifyCenterHelper;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles every tap itself in onClick by switching on the view id; the back image, the next button
 * and all the card and location fields register this activity as their listener.
 */
public class AddBankMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    /**
     * Read from the intent extras and sent unchanged as bankaccountname and bankaccountno in both
     * submissions; nothing on this screen edits them.
     */
    private String bankName;
    private String bankNumber;
    private Button next;
    private TextView card_type;
    private TextView card_name;
    /**
     * ll_day and ll_cvn are shown only for credit and ll_area only for debit; initView and the
     * card-name popup toggle them together with cardType.
     */
    private LinearLayout ll_area, ll_cvn, ll_day;
    private EditText cvn;
    private EditText tel, valid_day;
    // 银行卡类型  1 信用卡  2 借记卡
    private int cardType = 1;
    /**
     * Window attributes shared by all three popups: alpha drops to 0.7 to dim the screen while a
     * popup is open and returns to 1 on a pick or a dismiss.
     */
    private WindowManager.LayoutParams params;
    /**
     * Bank type names built from banks in the same order, so one index gives both the shown name
     * and the bank code; refilled only when the bank-list reply is non-empty.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Index of the chosen bank in both dataList and banks. It starts at 0, matching the first name
     * written to card_type after loading, and the bank popup sets it. Example: picking the third
     * entry sets pos to 2, and submission sends dataList.get(2) and banks.get(2).getBankCode().
     */
    private int pos = 0;
    /**
     * Replaced by each successful bank-list parse; while it is empty the next button stops at the
     * 请选择银行 toast.
     */
    private List<BankDetailModel> banks = new ArrayList<>();
    /**
     * Province models; provinces below holds their names in the same order, so a position picked
     * from provinces reads the matching code here.
     */
    private List<AreaModel> provinceList = new ArrayList<>();
    private List<String> provinces = new ArrayList<>();
    /**
     * These edit fields act as tap targets that open popups. The debit submission sends their
     * displayed text, not the codes, as province, city and district, and card_city's text also
     * drives the branch lookup.
     */
    private EditText card_province, card_city, card_area, card_kaihu;
    /**
     * The three codes gate the chain: getCity needs provinceCode, getArea needs provinceCode and
     * cityCode, and getName needs all three. Each is set only from an auto-filled first entry or a
     * popup pick, and all start empty, so nothing below province can be fetched before the first
     * province reply.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * City models, with citys holding their names in the same order.
     */
    private List<AreaModel> cityList = new ArrayList<>();
    private List<String> citys = new ArrayList<>();
    /**
     * Index of the chosen opening branch in kaihuList. It is reset to 0 when the branch list
     * auto-fills and set by the channel popup, then read at debit submission for the branch name
     * and clearing number.
     */
    private int num = 0;
    /**
     * District names, kept in the same order as areaList on the next line.
     */
    private List<String> areas = new ArrayList<>();
    private List<AreaModel> areaList = new ArrayList<>();
    /**
     * Opening-branch models, with kaihus as their names in the same order. If a lookup returns an
     * empty array, this list becomes empty and debit submission is refused with 请选择开户行.
     */
    private List<ClearingNameModel> kaihuList = new ArrayList<>();
    private List<String> kaihus = new ArrayList<>();
    /**
     * Value of the type extra; any non-empty value limits the card-name choice to debit and starts
     * the screen in debit mode.
     */
    private String intentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so it is already in place for
        // whatever that method does.
        setContentView(R.layout.activity_bank_msg);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            bankName = intent.getStringExtra("bankName");
            bankNumber = intent.getStringExtra("bankNumber");
            // getStringExtra gives null when an extra is absent; intentType is only ever checked
            // with TextUtils.isEmpty, which treats null like an empty string.
            intentType = intent.getStringExtra("type");
        }
    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        card_type = (TextView) findViewById(R.id.card_type);
        card_type.setOnClickListener(this);
        card_name = (TextView) findViewById(R.id.card_name);
        card_name.setOnClickListener(this);
        valid_day = (EditText) findViewById(R.id.valid_day);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_cvn = (LinearLayout) findViewById(R.id.ll_cvn);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        cvn = (EditText) findViewById(R.id.cvn);
        tel = (EditText) findViewById(R.id.tel);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);

        card_province = (EditText) findViewById(R.id.card_province);
        card_province.setOnClickListener(this);
        card_city = (EditText) findViewById(R.id.card_city);
        card_city.setOnClickListener(this);
        card_area = (EditText) findViewById(R.id.card_area);
        card_area.setOnClickListener(this);
        card_kaihu = (EditText) findViewById(R.id.card_kaihu);
        card_kaihu.setOnClickListener(this);
        // With the type extra only debit is offered, so the screen starts as debit.
        if (!TextUtils.isEmpty(intentType)) {
            // cardType 2 makes the next button run the debit checks and request, and in this mode
            // the card-name popup offers only 借记卡.
            cardType = 2;
            card_name.setText("借记卡");
            ll_day.setVisibility(View.GONE);
            ll_cvn.setVisibility(View.GONE);
            ll_area.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loaderData() {
        // Opens the loading dialog for the bank-list request; getProvince below opens its own, and
        // each callback calls HideDialog.
        showDialog(AddBankMsgActivity.this);
        OkGo.post("https://app.shop.example/port/bankaccount/querybankcode")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                // The bank list is read from the date key of this reply, while the
                                // area and branch replies read data.
                                String data = jsonObject.getString("date");
                                banks = JSONArray.parseArray(data, BankDetailModel.class);
                                if (banks.size() > 0) {
                                    dataList.clear();
                                    for (int i = 0; i < banks.size(); i++) {
                                        dataList.add(banks.get(i).getTypeName());
                                    }
                                    // pos starts at 0, so the displayed first bank and the bank
                                    // code sent at submission agree until another bank is picked.
                                    card_type.setText(dataList.get(0));
                                    // The auto-fill chain may have reached the district first;
                                    // its branches are looked up now, for this bank.
                                    if (!TextUtils.isEmpty(areaCode)) {
                                        getName(0);
                                    }
                                }
                            } else if ("700".equals(code)) {
                                // Code 700 clears the stored token and opens the login screen with
                                // NEW_TASK and CLEAR_TASK, which removes this screen and the rest
                                // of its task. Every request in this class handles 700 the same
                                // way.
                                SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other code shows the server's message and leaves banks and
                                // dataList as they were.
                                ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        // A failed request only shows a generic error toast; banks stays empty, so
                        // submission keeps being refused.
                        ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });

        // Starts the auto-fill chain. With 0, each level writes its first entry and calls the
        // next: province, then city, then district, then opening branch. The debit fields get a
        // full default set without any taps. This runs alongside the bank-list request above;
        // the branches are looked up once both the district and the bank list are in.
        getProvince(0);
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Closes the screen when a mall.add.bank notification arrives; this is the single event
        // type returned by getObserverEventType below.
        if (notifyInfo.getEventType().equals("mall.add.bank")) {
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.add.bank"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.card_type:    // 选择银行卡名称
                showTypePopwindow(dataList);
                break;
            case R.id.card_name:
                showNamePopwindow();
                break;
            // Each location or branch tap fetches a fresh list with showPopup 1, so the popup
            // appears only after the reply arrives, and on failure nothing on the form changes.
            case R.id.card_province: // 省
                getProvince(1);
                break;
            case R.id.card_city:    // 市
                getCity(1);
                break;
            case R.id.card_area:
                getArea(1);
                break;
            case R.id.card_kaihu:
                getName(1);
                break;
            case R.id.next:
                // Checks run in order, and each failing one leaves the switch with a toast: first
                // the bank list, then the fields needed for the card type, then the phone number.
                String phone = tel.getText().toString();
                if (banks.isEmpty()) {
                    ToastUtil.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                    break;
                }
                // cardType starts at 1 (2 with the type extra), so the credit-card checks apply
                // until the debit option is picked in the card-name list.
                if (cardType == 1) {
                    // Credit needs a validity date and a CVN2; only emptiness is checked here, not
                    // format.
                    if (TextUtils.isEmpty(valid_day.getText().toString())) {
                        ToastUtil.makeText(this, "有效日期不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(cvn.getText().toString())) {
                        ToastUtil.makeText(this, "CVN2不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The phone must be non-empty and pass CommUtils.isPhone; otherwise no request
                    // is sent and 请输入正确的手机号 is shown.
                    if (!TextUtils.isEmpty(phone) && CommUtils.isPhone(phone)) {
                        showDialog(AddBankMsgActivity.this);
                        // Credit submission sends the two extras, the typed validity date and
                        // CVN2, the phone, type 1, and the bank name and code at pos.
                        OkGo.post("https://app.shop.example/port/bankaccount/addcardfee")
                                .params("bankaccountname", bankName)
                                .params("bankaccountno", bankNumber)
                                .params("bankaccountdate", valid_day.getText().toString())
                                .params("tel", phone)
                                .params("bankaccountcvv2", cvn.getText().toString())
                                .params("bankaccounttype", "1")
                                .params("bankname", dataList.get(pos))
                                .params("bankcode", banks.get(pos).getBankCode())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            if ("0000".equals(code)) {
                                                // 成功 发送通知，关闭此页面
                                                NotifyCenterHelper.getInstance().addBankSuccess();
                                                finish();
                                            } else if ("700".equals(code)) {
                                                SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                                Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                            // The server message is toasted for every parsed
                                            // reply, including after a successful finish or a 700
                                            // redirect.
                                            ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        HideDialog();
                                        ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        super.onError(call, response, e);
                                    }
                                });
                    } else {
                        ToastUtil.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {    // 借记卡
                    // Debit needs a loaded branch list, because num indexes it below.
                    if (kaihuList.isEmpty()) {
                        ToastUtil.makeText(this, "请选择开户行", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!TextUtils.isEmpty(phone) && CommUtils.isPhone(phone)) {
                        showDialog(AddBankMsgActivity.this);
                        // Debit submission sends type 2, the text of the three location fields,
                        // and the name and clearing number of the branch at num. Example: with
                        // branches [P, Q] and Q picked, num is 1, so Q's name and number are sent.
                        OkGo.post("https://app.shop.example/port/bankaccount/addcarddebit")
                                .params("bankaccountname", bankName)
                                .params("bankaccountno", bankNumber)
                                .params("tel", phone)
                                .params("bankaccounttype", "2")
                                .params("bankname", dataList.get(pos))
                                .params("bankcode", banks.get(pos).getBankCode())
                                .params("province", card_province.getText().toString())
                                .params("city", card_city.getText().toString())
                                .params("district", card_area.getText().toString())
                                .params("bankaccountaddress", kaihuList.get(num).getClearingName())
                                .params("bankchannelno", kaihuList.get(num).getClearingNumber())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            if ("0000".equals(code)) {
                                                // 成功 发送通知，关闭此页面
                                                NotifyCenterHelper.getInstance().addBankSuccess();
                                                finish();
                                            } else if ("700".equals(code)) {
                                                SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                                Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                            // Same reply handling as the credit request: success
                                            // notifies and finishes, 700 sends the user to login,
                                            // and the message is always shown.
                                            ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        HideDialog();
                                        ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        super.onError(call, response, e);
                                    }
                                });
                    } else {
                        ToastUtil.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Shows the card-type choice under card_name and switches the form between credit and debit
     * fields. When intentType is set, the list holds only 借记卡, so the debit mode set in initView
     * cannot be left.
     */
    private void showNamePopwindow() {
        // 加载popwindow布局
        View popView = View.inflate(this, R.layout.pop_view, null);
        // ListView
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        // 声明一个PopupWindow
        final PopupWindow popWindow = new PopupWindow(popView, card_name.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a tap outside closes the popup
        // and fires the dismiss listener that restores the alpha.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(card_name); // 在card_name作为参照物的X,Y轴的位置弹出，效果是出现在这个元素的下方
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // 弹出时将窗口变暗
        params = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; both the dismiss listener and
        // the item click set it back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        List<String> list = new ArrayList<>();
        // Built anew on each call, which is why the item click resolves the tapped entry by its
        // text instead of trusting the position alone.
        if (!TextUtils.isEmpty(intentType)) {
            list.add("借记卡");
        } else {
            list.add("信用卡");
            list.add("借记卡");
        }


        // 设置适配器
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // 监听popWinding的消失
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 消失的时候恢复窗口透明度
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is matched by text because position 0 means debit in the one-item
                // list but credit in the two-item list.
                String selected = list.get(position);
                if ("信用卡".equals(selected)) { // 信用卡
                    ll_day.setVisibility(View.VISIBLE);
                    ll_cvn.setVisibility(View.VISIBLE);
                    ll_area.setVisibility(View.GONE);
                    cardType = 1;
                } else if ("借记卡".equals(selected)) {
                    ll_day.setVisibility(View.GONE);
                    ll_cvn.setVisibility(View.GONE);
                    ll_area.setVisibility(View.VISIBLE);
                    // cardType 2 routes the next button to the branch check and the addcarddebit
                    // request.
                    cardType = 2;
                }
                card_name.setText(list.get(position));
                popWindow.dismiss();
                // 将透明度为变回
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Shows the bank names under card_type and stores the picked index in pos. The three-argument
     * overload further down handles the location and branch lists.
     */
    private void showTypePopwindow(List<String> list) {
        // 加载popwindow布局
        View popView = View.inflate(this, R.layout.pop_view, null);
        // ListView
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        // 声明一个PopupWindow
        final PopupWindow popWindow = new PopupWindow(popView, card_type.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(card_type); // 在card_type作为参照物的X,Y轴的位置弹出，效果是出现在这个元素的下方
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // 弹出时将窗口变暗
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // 设置适配器
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // 监听popWinding的消失
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 消失的时候恢复窗口透明度
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                card_type.setText(list.get(position));
                pos = position;
                // A new bank changes the branch lookup, so once a district is known the branch
                // list is fetched again and auto-filled, which resets num to 0 on success.
                if (!TextUtils.isEmpty(areaCode)) {
                    getName(0);
                }
                popWindow.dismiss();
                // 将透明度为变回
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 获取省
    private void getProvince(final int showPopup) {
        // Fetches all provinces. With showPopup 0 it writes the first province and its code and
        // continues with getCity(0); otherwise it shows the list and leaves provinceCode unchanged
        // until a pick. Example: a reply [A, B] in auto mode sets card_province to A and
        // provinceCode to A's code.
        showDialog(AddBankMsgActivity.this);
        OkGo.post("https://app.shop.example/port/user/getProvince")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String data = jsonObject.getString("data");
                                provinceList = JSONArray.parseArray(data, AreaModel.class);
                                // An empty reply leaves the names, the field and the code
                                // untouched, and the chain stops here.
                                if (provinceList.size() > 0) {
                                    provinces.clear();
                                    for (int i = 0; i < provinceList.size(); i++) {
                                        provinces.add(provinceList.get(i).getAREA_NAME());
                                    }
                                    if (showPopup != 0) {
                                        showTypePopwindow("province", card_province, provinces);
                                    } else {
                                        card_province.setText(provinces.get(0));
                                        provinceCode = provinceList.get(0).getAREA_CODE();
                                        // 直接获取第一个城市
                                        getCity(0);
                                    }
                                }
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }

    // 获取市
    private void getCity(final int showPopup) {
        // Without a province code nothing is sent; a city tap before any province is known ends
        // here with 请先选择省份.
        if (TextUtils.isEmpty(provinceCode)) {
            ToastUtil.makeText(AddBankMsgActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(AddBankMsgActivity.this);
            // The same endpoint serves cities and districts; area_code names the parent, which
            // here is the province.
            OkGo.post("https://app.shop.example/port/user/getCityAndCounty")
                    .params("area_code", provinceCode)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)) {
                                    String data = jsonObject.getString("data");
                                    cityList = JSONArray.parseArray(data, AreaModel.class);
                                    if (cityList.size() > 0) {
                                        citys.clear();
                                        for (int i = 0; i < cityList.size(); i++) {
                                            citys.add(cityList.get(i).getAREA_NAME());
                                        }
                                        // Auto mode writes the first city and its code and moves
                                        // on to getArea(0); popup mode waits for a pick.
                                        if (showPopup != 0) {
                                            showTypePopwindow("city", card_city, citys);
                                        } else {
                                            card_city.setText(citys.get(0));
                                            cityCode = cityList.get(0).getAREA_CODE();
                                            // 直接获取第一个区县
                                            getArea(0);
                                        }
                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                    Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                            .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    // 获取区县
    private void getArea(final int showPopup) {
        // Needs both the province and city codes; otherwise only the 请先选择省市 toast is shown.
        if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode)) {
            showDialog(AddBankMsgActivity.this);
            // Same endpoint as getCity, queried with the city code to list its districts.
            OkGo.post("https://app.shop.example/port/user/getCityAndCounty")
                    .params("area_code", cityCode)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)) {
                                    String data = jsonObject.getString("data");
                                    areaList = JSONArray.parseArray(data, AreaModel.class);
                                    if (areaList.size() > 0) {
                                        areas.clear();
                                        for (int i = 0; i < areaList.size(); i++) {
                                            areas.add(areaList.get(i).getAREA_NAME());
                                        }
                                        if (showPopup != 0) {
                                            showTypePopwindow("area", card_area, areas);
                                        } else {
                                            card_area.setText(areas.get(0));
                                            // Setting areaCode here lets getName pass its check,
                                            // and it is also what the bank-list callback looks at.
                                            areaCode = areaList.get(0).getAREA_CODE();
                                            // 直接获取开户银行（银行列表未到时由其回调获取）
                                            if (!dataList.isEmpty()) {
                                                // Runs only once the bank names are in. If the bank
                                                // reply comes later, its callback sees areaCode set
                                                // and makes the call instead, so whichever of the
                                                // two replies arrives last starts the branch lookup.
                                                getName(0);
                                            }
                                        }
                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                    Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                            .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
        } else {
            ToastUtil.makeText(AddBankMsgActivity.this, "请先选择省市", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取开户银行
    private void getName(final int showPopup) {
        // All three codes are required, even though the request below sends none of them; without
        // them only the 请先选择省市区 toast is shown.
        if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(areaCode)) {
            showDialog(AddBankMsgActivity.this);
            // The branch list is looked up by the bank name shown in card_type and by the city's
            // name, not by codes. Choosing another bank from the card_type list runs this again.
            OkGo.post("https://app.shop.example/port/user/getClearingBankNumber")
                    .params("bankname", card_type.getText().toString())
                    .params("city", card_city.getText().toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)) {
                                    String data = jsonObject.getString("data");
                                    kaihuList = JSONArray.parseArray(data, ClearingNameModel.class);
                                    if (kaihuList.size() > 0) {
                                        kaihus.clear();
                                        for (int i = 0; i < kaihuList.size(); i++) {
                                            kaihus.add(kaihuList.get(i).getClearingName());
                                        }
                                        // Popup mode lists branch names under card_kaihu under the
                                        // name channel, whose pick sets num. Auto mode writes the
                                        // first branch and resets num to 0 so it indexes the new
                                        // list.
                                        if (showPopup != 0) {
                                            showTypePopwindow("channel", card_kaihu, kaihus);
                                        } else {
                                            card_kaihu.setText(kaihus.get(0));
                                            num = 0;
                                        }
                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(AddBankMsgActivity.this, "token", "");
                                    Intent intent = new Intent(AddBankMsgActivity.this, LoginActivity.class).setFlags(Intent
                                            .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(AddBankMsgActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(AddBankMsgActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
        } else {
            ToastUtil.makeText(AddBankMsgActivity.this, "请先选择省市区", Toast.LENGTH_SHORT).show();
        }
    }

    // 省市区县的选择
    private void showTypePopwindow(final String name, final TextView txtView, final List<String> list) {
        // 加载popwindow布局
        View popView = View.inflate(this, R.layout.pop_view, null);
        // ListView
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        // 声明一个PopupWindow
        final PopupWindow popWindow = new PopupWindow(popView, txtView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        // Shared popup for the province, city, district and branch lists, shown under the field it
        // fills. name decides what a pick updates, and any name other than the three location ones
        // is treated as a branch pick.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(txtView); // 在txtView作为参照物的X,Y轴的位置弹出，效果是出现在这个元素的下方
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
        // 弹出时将窗口变暗
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        // 设置适配器
        PopAdapter adapter = new PopAdapter(this);
        // list is the name list the caller has just rebuilt, so a position here also indexes the
        // matching model list.
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // 监听popWinding的消失
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 消失的时候恢复窗口透明度
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province pick stores its code and reruns the chain from the city down.
                // Example: picking B from [A, B] sets provinceCode to B's code, then getCity(0)
                // fills B's first city and its first district and, with the banks loaded, the
                // first branch.
                if ("province".equals(name)) {
                    provinceCode = provinceList.get(position).getAREA_CODE();
                    getCity(0);
                } else if ("city".equals(name)) {
                    // A city pick reruns the chain from the district down, while a district pick
                    // only refetches the branches.
                    cityCode = cityList.get(position).getAREA_CODE();
                    getArea(0);
                } else if ("area".equals(name)) {
                    areaCode = areaList.get(position).getAREA_CODE();
                    getName(0);
                } else {
                    // Branch pick: num selects the kaihuList entry that debit submission sends.
                    num = position;
                }
                // The field shows the picked name at once, before the chained replies rewrite the
                // fields below it.
                txtView.setText(list.get(position));
                popWindow.dismiss();
                // 将透明度为变回
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
}
