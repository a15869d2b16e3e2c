/*
 * Lets the user add a debit settlement card: it fills the holder's real name from the server,
 * loads the bank list, walks a province, city, district and branch cascade, and then posts the
 * card. loaderData sends the user, bank and province requests together. getProvince(0), getCity(0)
 * and getArea(0) each take the first entry and call the next level, and a popup choice restarts
 * the chain below the level picked. The area codes, the model lists with their parallel name
 * lists, and the indexes pos (bank) and num (branch) are shared state that the submit step in
 * onClick reads. A branch lookup needs both a district code and the bank text, so whichever of the
 * bank reply and the district step lands later starts getName(0). Any reply with code "700" clears
 * the stored token and opens LoginActivity in a new, cleared task.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * One onClick serves every clickable view here, choosing its action by view id, so a new clickable
 * field needs both a listener in initView and a case in onClick.
 */
public class SettlementCardAddActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img_back;

    /**
     * Holder name as returned by the user request; it is a TextView that the user does not edit
     * here.
     */
    private TextView card_name;

    private EditText card_num;

    private EditText card;//银行名称

    private TextView card_type;//卡的类型

    private EditText card_tel;

    private EditText card_province;//省

    private EditText card_city;//市

    private EditText card_area;//区

    private EditText card_kaihu;//开户行

    private Button btn_next;//下一步

    /**
     * Bank names in the same order as banks, so a popup position indexes both lists; it is empty
     * until the bank reply arrives, and getArea uses that to decide whether to start getName.
     */
    private List<String> dataList = new ArrayList<>();

    /**
     * Window attributes, reused to dim the screen to alpha 0.7 while a popup is open and to set it
     * back to 1 afterwards.
     */
    private WindowManager.LayoutParams params;

    /**
     * Index into banks of the chosen bank; it starts at 0, matching the first bank that the bank
     * reply shows, and the bank popup overwrites it.
     */
    private int pos = 0;

    /**
     * Replaced on each successful bank reply; submit reads banks.get(pos) for both the bank name
     * and the bank code.
     */
    private List<BankDetailModel> banks = new ArrayList<>();

    /**
     * Province models in the same order as provinces, so a position in the province popup also
     * indexes this list.
     */
    private List<AreaModel> provinceList = new ArrayList<>();

    private List<String> provinces = new ArrayList<>();

    /**
     * Stays empty until a province is taken; getCity, getArea and getName all stop with a toast
     * while it is empty.
     */
    private String provinceCode = "";

    private String cityCode = "";

    private String areaCode = "";

    /**
     * City models for the current province, in the same order as citys.
     */
    private List<AreaModel> cityList = new ArrayList<>();

    private List<String> citys = new ArrayList<>();

    /**
     * Index into kaihuList of the chosen branch; getName(0) resets it to 0 and the branch popup
     * sets it. A local variable in onClick has the same name, so submit reads it as this.num.
     */
    private int num = 0;

    private List<String> areas = new ArrayList<>();

    /**
     * District models for the current city, in the same order as areas.
     */
    private List<AreaModel> areaList = new ArrayList<>();

    /**
     * Branch models from the latest branch lookup; submit refuses to run while this list is empty.
     */
    private List<ClearingNameModel> kaihuList = new ArrayList<>();

    private List<String> kaihus = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_settlement_add);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        // Binds the views. The bank, type, province, city, district and branch fields get click
        // listeners and act as pickers through onClick.
        img_back = (ImageView) this.findViewById(R.id.img_back);

        card_name = (TextView) this.findViewById(R.id.card_name);//持卡人

        card_num = (EditText) this.findViewById(R.id.card_num);//卡号

        card = (EditText) this.findViewById(R.id.card);//银行名称

        card_type = (TextView) this.findViewById(R.id.card_type);//类型

        card_tel = (EditText) this.findViewById(R.id.card_tel);//手机号

        card_province = (EditText) this.findViewById(R.id.card_province);//省

        // Tapping the province field fetches the provinces again and opens the popup; the same
        // pattern holds for city, district and branch below.
        card_province.setOnClickListener(this);

        card_city = (EditText) this.findViewById(R.id.card_city);//市

        card_city.setOnClickListener(this);

        card_area = (EditText) this.findViewById(R.id.card_area);//区

        card_area.setOnClickListener(this);

        card_kaihu = (EditText) this.findViewById(R.id.card_kaihu);//开户行

        card_kaihu.setOnClickListener(this);

        btn_next = (Button) this.findViewById(R.id.next);//下一步

        card.setOnClickListener(this);

        card_type.setOnClickListener(this);

        img_back.setOnClickListener(this);

        btn_next.setOnClickListener(this);
    }

    @Override
    public void loaderData() {

        showDialog(this);

        // Reads "realname" from the object in the reply's "date" field and shows it only when it
        // is non-empty. An empty body just hides the dialog.
        OkGo.post("https://app.shop.example/port/user/queryuser")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String date = jsonObject.getString("date");
                                JSONObject object = JSONObject.parseObject(date);
                                String realName = object.getString("realname");
                                if (!TextUtils.isEmpty(realName)) {
                                    card_name.setText(realName);
                                }
                            } else if ("700".equals(code)) {

                                // Code "700": the token is cleared, and LoginActivity starts with
                                // NEW_TASK and CLEAR_TASK, so this screen's task is dropped; the
                                // server message is then toasted.
                                SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);

                                ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {
                                ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });


        showDialog(this);

        // The bank list comes back under "date" and is parsed into BankDetailModel entries.
        OkGo.post("https://app.shop.example/port/bankaccount/querybankcode")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        HideDialog();

                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String data = jsonObject.getString("date");

                                banks = JSONArray.parseArray(data, BankDetailModel.class);

                                // An empty list changes nothing: dataList and the bank field keep
                                // whatever they held before.
                                if (banks.size() > 0) {

                                    dataList.clear();

                                    for (int i = 0; i < banks.size(); i++) {

                                        dataList.add(banks.get(i).getTypeName());
                                    }

                                    // The first bank is shown so that the text agrees with pos,
                                    // which is still 0 at this point.
                                    card.setText(dataList.get(0));

                                    // The cascade may have reached the district first; its
                                    // branches are looked up now, for this bank.
                                    if (!TextUtils.isEmpty(areaCode)) {
                                        getName(0);
                                    }

                                }
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);

                                ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {
                                ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });

        // Starts the automatic cascade. For example, a reply listing provinces A and B shows A,
        // stores A's code and calls getCity(0); that in turn sets the first city and then the
        // first district.
        getProvince(0);
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();//返回
                break;
            case R.id.card:
                showBankPopwindow(dataList);
                break;
            case R.id.card_type:
                // The card type field has a listener, but tapping it does nothing.
                break;
            case R.id.card_province://省
                getProvince(1);
                break;
            case R.id.card_city://市
                // getCity(1) only toasts if no province code is set yet; the same kind of guard
                // applies to getArea and getName.
                getCity(1);
                break;
            case R.id.card_area://区
                getArea(1);
                break;
            case R.id.card_kaihu://开户行
                getName(1);
                break;
            case R.id.next://下一步

                // Submit checks each field in turn, and the first failing check shows its toast
                // and returns without sending anything.
                String name = card_name.getText().toString();

                String num = card_num.getText().toString();

                String tel = card_tel.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeText(SettlementCardAddActivity.this, "持卡人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The card number must be non-empty and also pass CommUtils.checkBankCard; either
                // failure gives the same message.
                if (TextUtils.isEmpty(num) || !CommUtils.checkBankCard(num)) {
                    ToastUtil.makeText(SettlementCardAddActivity.this, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.makeText(SettlementCardAddActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!CommUtils.isPhone(tel)) {
                    ToastUtil.makeText(SettlementCardAddActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // banks stays empty if the bank reply never succeeded or came back empty, and then
                // banks.get(pos) below would have nothing to read.
                if (banks.isEmpty()) {
                    ToastUtil.makeText(SettlementCardAddActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (kaihuList.isEmpty()) {
                    ToastUtil.makeText(SettlementCardAddActivity.this, "请选择开户行", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Submitting indexes banks with pos and kaihuList with this.num; the checks above
                // make sure both lists hold at least one entry. Province, city and district are
                // not checked here and are sent as they appear in the fields.
                showDialog(this);

                // Sends the typed holder, number and phone, the constant account type "2", the
                // bank at pos, the three place names as typed, and the branch name and number at
                // this.num.
                OkGo.post("https://app.shop.example/port/bankaccount/addcarddebit")
                        .params("bankaccountname", name)
                        .params("bankaccountno", num)
                        .params("tel", tel)
                        .params("bankaccounttype", "2")
                        .params("bankname", banks.get(pos).getTypeName())
                        .params("bankcode", banks.get(pos).getBankCode())
                        .params("province", card_province.getText().toString())
                        .params("city", card_city.getText().toString())
                        .params("district", card_area.getText().toString())
                        .params("bankaccountaddress", kaihuList.get(this.num).getClearingName())//开户行
                        .params("bankchannelno", kaihuList.get(this.num).getClearingNumber())//银行编号
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {

                                HideDialog();

                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = JSONObject.parseObject(s);
                                    String code = jsonObject.getString("code");
                                    if ("0000".equals(code)) {

                                        // On "0000" the notify helper's addSettlement is called,
                                        // and then the screen closes; nothing is shown on this
                                        // screen.
                                        NotifyCenterHelper.getInstance().addSettlement();

                                        finish();

                                    } else if ("700".equals(code)) {
                                        SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                        Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        startActivity(intent);

                                        ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                    } else {
                                        ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                HideDialog();
                                ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                super.onError(call, response, e);
                            }
                        });

                break;
        }
    }

    private void showBankPopwindow(final List<String> list) {

        View popView = View.inflate(this, R.layout.pop_view, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        final PopupWindow popWindow = new PopupWindow(popView, card.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(card);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置popupWindow显示的背景
        popWindow.setBackgroundDrawable(dw);
        // 设置背景颜色变暗
        params = getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener sets alpha back
        // to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // 设置pop关闭监听，用于改变背景透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a bank changes pos and the text, and once a district is chosen loads the
                // branches again, because getName sends the bank text as shown.
                pos = position;

                // list is dataList, so the shown text is the same name as banks.get(pos), which
                // submit sends.
                card.setText(list.get(position));

                if (!TextUtils.isEmpty(areaCode)) {
                    getName(0);
                }

                popWindow.dismiss();

                // The alpha is set back to 1 here as well, straight after dismiss.
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Loads all provinces. When showPopup is 0, the first
     * province is taken and the cascade continues. Any other value opens the province popup.
     */
    private void getProvince(final int showPopup) {

        // Each call fetches the whole province list again; nothing is cached between calls.
        showDialog(this);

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

                                // provinceList is replaced, and provinces is cleared and rebuilt
                                // from it in the same order, so popup positions stay in line with
                                // the models.
                                provinceList = JSONArray.parseArray(data, AreaModel.class);

                                // An empty reply leaves the earlier lists, text and code as they
                                // were.
                                if (provinceList.size() > 0) {
                                    provinces.clear();
                                    for (int i = 0; i < provinceList.size(); i++) {
                                        provinces.add(provinceList.get(i).getAREA_NAME());
                                    }
                                    if (showPopup != 0) {
                                        showTypePopwindow("province", card_province, provinces);
                                    } else {
                                        card_province.setText(provinces.get(0));
                                        // The code is taken from index 0, the same entry whose
                                        // name was just shown.
                                        provinceCode = provinceList.get(0).getAREA_CODE();
                                        getCity(0);
                                    }

                                }
                            } else if ("700".equals(code)) {

                                SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);

                                ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {
                                ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Loads the cities under provinceCode. When showPopup is 0, the first city is taken and the cascade
     * goes on to getArea. Any other value opens the city popup.
     */
    private void getCity(final int showPopup) {

        // Without a province code there is nothing to query, so only a toast is shown.
        if (TextUtils.isEmpty(provinceCode)) {
            ToastUtil.makeText(SettlementCardAddActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(this);
            // Cities and districts come from the same endpoint: here it is asked for the children
            // of provinceCode, and getArea asks it for the children of cityCode.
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
                                        if (showPopup != 0) {
                                            showTypePopwindow("city", card_city, citys);
                                        } else {
                                            card_city.setText(citys.get(0));
                                            // The first city's code is stored before getArea(0),
                                            // because getArea sends cityCode.
                                            cityCode = cityList.get(0).getAREA_CODE();
                                            getArea(0);
                                        }

                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                    Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    startActivity(intent);

                                    ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
        }

    }

    /**
     * Loads the districts under cityCode. When showPopup is 0, the first district is taken and the
     * cascade goes on to getName. Any other value opens the district popup.
     */
    private void getArea(final int showPopup) {

        // Both codes are required, but the request sends only cityCode.
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            ToastUtil.makeText(SettlementCardAddActivity.this, "请先选择省市", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(this);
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
                                            // areaCode is set before the check below, and getName
                                            // needs it to be non-empty.
                                            areaCode = areaList.get(0).getAREA_CODE();
                                            // Before the bank list is in, the bank list's reply
                                            // looks the branches up instead.
                                            if (!dataList.isEmpty()) {
                                                getName(0);
                                            }
                                        }

                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                    Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    startActivity(intent);

                                    ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });

        }

    }

    /**
     * Loads the branches for the bank and city currently shown. When showPopup is 0, the first branch is
     * shown and num is reset. Any other value opens the branch popup.
     */
    private void getName(final int showPopup) {

        // All three codes must be set, though the request itself sends only the shown bank text
        // and city text, not any code.
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(areaCode)) {
            ToastUtil.makeText(SettlementCardAddActivity.this, "请先选择省市区", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(this);
            // The branch query reads the displayed bank and city text at call time, so those
            // fields must already show the chosen values when this runs.
            OkGo.post("https://app.shop.example/port/user/getClearingBankNumber")
                    .params("bankname", card.getText().toString())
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

                                    // kaihuList and kaihus are rebuilt together in the same order;
                                    // the popup position, stored in num, indexes both.
                                    kaihuList = JSONArray.parseArray(data, ClearingNameModel.class);

                                    // An empty reply leaves the earlier branches, num and text in
                                    // place, so submit would still send the previous branch.
                                    if (kaihuList.size() > 0) {
                                        kaihus.clear();
                                        for (int i = 0; i < kaihuList.size(); i++) {
                                            kaihus.add(kaihuList.get(i).getClearingName());
                                        }
                                        if (showPopup != 0) {
                                            showTypePopwindow("areaName", card_kaihu, kaihus);
                                        } else {
                                            // 默认选中第一个开户行，与显示保持一致
                                            num = 0;
                                            card_kaihu.setText(kaihus.get(0));
                                        }

                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(SettlementCardAddActivity.this, "token", "");

                                    Intent intent = new Intent(SettlementCardAddActivity.this, LoginActivity.class).setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    startActivity(intent);

                                    ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(SettlementCardAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(SettlementCardAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
        }

    }

    private void showTypePopwindow(final String name, final TextView txtView, final List<String> list) {

        View popView = View.inflate(this, R.layout.pop_view, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        final PopupWindow popWindow = new PopupWindow(popView, txtView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(txtView);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置popupWindow显示的背景
        popWindow.setBackgroundDrawable(dw);
        // 设置背景颜色变暗
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // 设置pop关闭监听，用于改变背景透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // "province", "city" and "area" store the picked code and auto-fill every level
                // below it with its first entry; any other name, as "areaName" from getName, only
                // stores the branch index.
                if ("province".equals(name)) {
                    // position indexes provinceList because provinces was built from it in the
                    // same order; the city and district cases below rely on the same alignment.
                    provinceCode = provinceList.get(position).getAREA_CODE();
                    getCity(0);
                } else if ("city".equals(name)) {
                    cityCode = cityList.get(position).getAREA_CODE();
                    getArea(0);
                } else if ("area".equals(name)) {
                    areaCode = areaList.get(position).getAREA_CODE();
                    // Picking a district goes straight on to the branches, using the bank and city
                    // text shown at this moment.
                    getName(0);
                } else {
                    num = position;
                }

                // The label is set right after the next request is sent; replies run later, so a
                // getName started by the cascade already sees the new city text.
                txtView.setText(list.get(position));

                popWindow.dismiss();

                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }


}
