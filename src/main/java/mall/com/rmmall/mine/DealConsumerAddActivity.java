/*
 * Screen for adding a bank card. On load it fetches the user's real name and the list of supported
 * banks, then fills the holder name and the bank selector. On submit it validates the form and
 * posts the card details. The bank list lives in banks, and its type names are copied in the same
 * order into dataList, which feeds the dropdown. The chosen row index is kept in pos and later
 * indexes back into banks, so both lists must stay aligned; each request treats code "0000" as
 * success and "700" as an expired session that clears the stored token and restarts at the login
 * screen.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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

//添加银行卡页面
public class DealConsumerAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private Button next;
    private TextView card_name, card_type;
    private EditText card_num, cvn, day, card_tel;
    /**
     * Window attributes reused to dim the screen to 0.7 alpha while the bank dropdown is open, and
     * to restore 1.0 when it closes.
     */
    private WindowManager.LayoutParams params;

    /**
     * Bank type names shown in the dropdown, rebuilt from banks on each successful non-empty bank
     * query, so row i here names banks.get(i).
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Index of the chosen bank in both dataList and banks; it stays 0 until the user picks a row,
     * which matches the first name written into card_type after loading.
     */
    private int pos = 0;
    /**
     * Banks returned by the server, replaced wholesale on a successful query; the submit step
     * checks it is non-empty before reading banks.get(pos).
     */
    private List<BankDetailModel> banks = new ArrayList<>();


    private List<AreaModel> provinceList = new ArrayList<>();
    private List<String> provinces = new ArrayList<>();
    private String provinceCode = "";   //省级编码
    private String cityCode = "";   //城市编码
    private String areaCode = "";   //区级编码
    private List<AreaModel> cityList = new ArrayList<>();
    private List<String> citys = new ArrayList<>();//市级数据
    private int num = 0;
    private List<String> areas = new ArrayList<>();//区级数据
    private List<AreaModel> areaList = new ArrayList<>();
    private List<ClearingNameModel> kaihuList = new ArrayList<>();
    private List<String> kaihus = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so view lookups made from then on, such as
        // those in initView, can find these views.
        setContentView(R.layout.activity_deal_consumer_add);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        card_name = (TextView) findViewById(R.id.card_name);
        card_num = (EditText) findViewById(R.id.card_num);
        cvn = (EditText) findViewById(R.id.cvn);
        day = (EditText) findViewById(R.id.day);
        card_type = (TextView) findViewById(R.id.card_type);
        card_type.setOnClickListener(this);
        card_tel = (EditText) findViewById(R.id.card_tel);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    public void loaderData() {
        //获取真实姓名
        showDialog(this);
        OkGo.post("https://app.shop.example/port/user/queryuser")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // An empty body is ignored: the dialog is already hidden and no toast is
                        // shown.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                // The payload sits under the "date" key and is parsed a second
                                // time to read realname.
                                String date = jsonObject.getString("date");
                                JSONObject dateObject = JSONObject.parseObject(date);
                                String realName = dateObject.getString("realname");
                                // A blank realname leaves the field as it was rather than clearing
                                // it.
                                if (!TextUtils.isEmpty(realName)) {
                                    card_name.setText(realName);
                                }
                            } else if ("700".equals(code)) {
                                // Code 700 ends the session: the saved token is blanked, and
                                // NEW_TASK with CLEAR_TASK starts the login screen on a fresh
                                // task, dropping this screen and the rest of the back stack.
                                SharedPreferencesUtils.setParam(DealConsumerAddActivity.this, "token", "");
                                Intent intent = new Intent(DealConsumerAddActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(DealConsumerAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(DealConsumerAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(DealConsumerAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });

        //获取银行的名字
        showDialog(this);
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
                                // Replaces banks outright, but dataList is only rebuilt below when
                                // the list is non-empty, so an empty reply leaves the earlier
                                // names in the dropdown while banks is empty.
                                banks = JSONArray.parseArray(data, BankDetailModel.class);
                                if (banks.size() > 0) {
                                    dataList.clear();
                                    for (int i = 0; i < banks.size(); i++) {
                                        dataList.add(banks.get(i).getTypeName());
                                    }
                                    // The first bank is shown by default, matching pos starting at
                                    // 0; for example banks A, B, C give dataList [A, B, C],
                                    // card_type shows A, and submitting without picking sends A's
                                    // name and code.
                                    card_type.setText(dataList.get(0));
                                }
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(DealConsumerAddActivity.this, "token", "");
                                Intent intent = new Intent(DealConsumerAddActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(DealConsumerAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(DealConsumerAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(DealConsumerAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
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
                finish();
                break;
            case R.id.card_type:
                // The dropdown lists dataList, whose row order equals banks, so the picked
                // position can index banks directly.
                showPopwindow(dataList);
                break;
            case R.id.next:
                String card_name_one = card_name.getText().toString();
                String card_num_one = card_num.getText().toString();
                String day_one = day.getText().toString();
                String cvn_one = cvn.getText().toString();
                String card_tel_one = card_tel.getText().toString();
                // Checks run in this order and stop at the first failure with one toast: holder
                // name, card number (non-empty and accepted by CommUtils.checkBankCard), expiry,
                // CVN2, phone (non-empty and accepted by CommUtils.isPhone), then a loaded bank
                // list.
                if (TextUtils.isEmpty(card_name_one)) {
                    ToastUtil.makeText(DealConsumerAddActivity.this, "持卡人不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(card_num_one) || !CommUtils.checkBankCard(card_num_one)) {
                    ToastUtil.makeText(DealConsumerAddActivity.this, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(day_one)) {
                    ToastUtil.makeText(DealConsumerAddActivity.this, "请选择卡的有效日期", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(cvn_one)) {
                    ToastUtil.makeText(DealConsumerAddActivity.this, "请输入CVN2", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(card_tel_one) || !CommUtils.isPhone(card_tel_one)) {
                    ToastUtil.makeText(DealConsumerAddActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (banks.isEmpty()) {
                    ToastUtil.makeText(DealConsumerAddActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
                } else {
                    //添加银行卡
                    showDialog(this);
                    OkGo.post("https://app.shop.example/port/bankaccount/addcardfee")
                            .params("bankaccountname", card_name_one)
                            .params("bankaccountno", card_num_one)
                            .params("bankaccountdate", day_one)
                            .params("tel", card_tel_one)
                            .params("bankaccountcvv2", cvn_one)
                            .params("bankaccounttype", "1")
                            .params("bankname", banks.get(pos).getTypeName())
                            .params("bankcode", banks.get(pos).getBankCode())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        String code = jsonObject.getString("code");
                                        if ("0000".equals(code)) {
                                            // Observers are told a card was added before this
                                            // screen closes, so screens waiting on that event can
                                            // react.
                                            NotifyCenterHelper.getInstance().addConsumer();
                                            finish();
                                        } else if ("700".equals(code)) {
                                            SharedPreferencesUtils.setParam(DealConsumerAddActivity.this, "token", "");
                                            Intent intent = new Intent(DealConsumerAddActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                        // The server's message is toasted for every code,
                                        // including success and 700, because this line sits
                                        // outside the code checks.
                                        ToastUtil.makeText(DealConsumerAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    HideDialog();
                                    ToastUtil.makeText(DealConsumerAddActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    super.onError(call, response, e);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Opens a dropdown under card_type listing the given names and dims the activity until it
     * closes; the popup matches card_type's width, wraps its height, and being focusable and
     * outside-touchable lets a tap elsewhere dismiss it.
     */
    private void showPopwindow(final List<String> list) {
        View view = View.inflate(DealConsumerAddActivity.this, R.layout.pop_view, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_pop);
        final PopupWindow popWindow = new PopupWindow(view, card_type.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(card_type);
        // A fully transparent background, so only the pop_view layout's own look shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);
        // Lowering window alpha to 0.7 dims this screen behind the popup; both close paths below
        // put it back to 1.
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        PopAdapter adapter = new PopAdapter(DealConsumerAddActivity.this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // Restores full opacity however the popup closes, including outside taps, where the item
        // listener never runs.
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
                // The row index goes into pos so the submit step sends the matching banks entry;
                // tapping the third row, for example, sets pos to 2.
                card_type.setText(list.get(position));
                pos = position;
                popWindow.dismiss();
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
}
