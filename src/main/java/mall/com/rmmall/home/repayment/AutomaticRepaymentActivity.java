/*
 * Shows a repayment-plan form for one card: it loads that card's details, fills province and city
 * choices from the server, and takes a repayment amount, an available amount, a daily transaction
 * count and a start and end date. When all three numbers are filled in, edits are debounced by
 * 1500 ms through a shared Handler before getPayMsg asks the server for a transaction and fee
 * summary; picking a date sends the same request at once. getProvince sets provinceCode, getCity
 * needs it, and num picks the chosen entry of cityList that getPayMsg and the detail button read.
 * The detail button checks the inputs and opens PayPlanActivity with them as extras. Every server
 * callback treats code "0000" as success and "700" as an expired login.
 */
package mall.com.rmmall.home.repayment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.PopAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.CityModel;
import mall.com.rmmall.model.ProvinceModel;
import mall.com.rmmall.model.SettBankModel;
import mall.com.rmmall.utils.AvatarImageView;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.datePicke.CustomDatePicker;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 自动还款界面
 */
public class AutomaticRepaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display fields: the card rows are filled by getBankMsg, the summary rows (txt_num, pay_num,
     * txt_rate, txt_total_rate) by getPayMsg, and start_time and pay_time hold "yyyy-MM-dd" dates
     * that are sent to the server as they are shown.
     */
    private TextView bank_name, card_name, card_number, card_cvv, card_use_time, card_time, province, city,
            card_pay_time, txt_change, txt_num, pay_num, txt_rate, txt_total_rate, pay_time, start_time;
    private Button btn_detail;
    private ImageView img_back;
    private AvatarImageView img_bank;
    private EditText pay_money, use_money, day_pay;
    /**
     * Display names for the popup lists. Each one is rebuilt in the same order as provinceList or
     * cityList, so a list position in the popup is also an index into the matching model list.
     */
    private List<String> provinces = new ArrayList<>();
    private List<String> citys = new ArrayList<>();
    /**
     * Parsed server models; they are replaced as a whole on each successful fetch, so they always
     * reflect the latest response rather than an accumulation.
     */
    private List<ProvinceModel> provinceList = new ArrayList<>();
    private List<CityModel> cityList = new ArrayList<>();
    /**
     * Code of the selected province. It stays empty until the first province response arrives, and
     * getCity refuses to run while it is empty.
     */
    private String provinceCode = "";
    private CustomDatePicker datePicker;
    /**
     * Window attributes reused to dim the screen to 0.7 alpha while a popup is open and to restore
     * it to 1.
     */
    private WindowManager.LayoutParams params;
    /**
     * Index into cityList of the selected city. It is reset to 0 whenever a city list is loaded by
     * default and set to the tapped position when the user picks from the city popup.
     */
    private int num = 0;
    /**
     * card is the card number from the launching intent and is sent both to the card lookup and as
     * payBankCode. date holds today's date part, which is where the date picker opens.
     */
    private String time, provinceName = "", card = "", date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_pay);
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (null != intent) {
            card = intent.getStringExtra("card");
        }
    }

    @Override
    public void initView() {
        province = (TextView) findViewById(R.id.province);
        province.setOnClickListener(this);
        pay_money = (EditText) findViewById(R.id.pay_money);
        use_money = (EditText) findViewById(R.id.use_money);
        day_pay = (EditText) findViewById(R.id.day_pay);
        city = (TextView) findViewById(R.id.city);
        city.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        bank_name = (TextView) findViewById(R.id.bank_name);
        card_name = (TextView) findViewById(R.id.card_name);
        card_number = (TextView) findViewById(R.id.card_number);
        card_cvv = (TextView) findViewById(R.id.card_cvv);
        card_use_time = (TextView) findViewById(R.id.card_use_time);
        card_time = (TextView) findViewById(R.id.card_time);
        card_pay_time = (TextView) findViewById(R.id.card_pay_time);
        txt_change = (TextView) findViewById(R.id.txt_change);
        txt_change.setOnClickListener(this);
        txt_num = (TextView) findViewById(R.id.txt_num);
        pay_num = (TextView) findViewById(R.id.pay_num);
        txt_rate = (TextView) findViewById(R.id.txt_rate);
        txt_total_rate = (TextView) findViewById(R.id.txt_total_rate);
        img_bank = (AvatarImageView) findViewById(R.id.img_bank);
        pay_time = (TextView) findViewById(R.id.pay_time);
        pay_time.setOnClickListener(this);
        start_time = (TextView) findViewById(R.id.start_time);
        start_time.setOnClickListener(this);
        btn_detail = (Button) findViewById(R.id.btn_detail);
        btn_detail.setOnClickListener(this);
        //获取还款日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        //获取当前月最后一天
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = format.format(ca.getTime());
        // The start date defaults to tomorrow and the end date to six days from today.
        // Calendar.add rolls over month and year ends, so if today is the last day of a month, the
        // start date is the first of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        String nextDay = format.format(c.getTime());
        start_time.setText(nextDay);
        //还款结束时间为当前日期6天后
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.DATE, 6);
        String endDay = format.format(endCalendar.getTime());
        pay_time.setText(endDay);
        // The card lookup starts here, while the view is being set up, rather than in loaderData,
        // which only starts the province load.
        getBankMsg();

        pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // delayRun is a field initializer, and those run before any lifecycle method, so
                // it is already set by the time a watcher fires.
                if (delayRun != null) {
                    //每次editText有变化的时候则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                String payMoney = pay_money.getText().toString();
                String useMoney = use_money.getText().toString();
                String dayNum = day_pay.getText().toString();
                if (!TextUtils.isEmpty(payMoney) && !TextUtils.isEmpty(useMoney) && !TextUtils.isEmpty(dayNum)) {
                    //延迟1500ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 1500);
                }
            }
        });
        use_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delayRun != null) {
                    //每次editText有变化的时候则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                String payMoney = pay_money.getText().toString();
                String useMoney = use_money.getText().toString();
                String dayNum = day_pay.getText().toString();
                if (!TextUtils.isEmpty(payMoney) && !TextUtils.isEmpty(useMoney) && !TextUtils.isEmpty(dayNum)) {
                    //延迟1500ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 1500);
                }
            }
        });

        day_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delayRun != null) {
                    //每次editText有变化的时候则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                String payMoney = pay_money.getText().toString();
                String useMoney = use_money.getText().toString();
                String dayNum = day_pay.getText().toString();
                if (!TextUtils.isEmpty(payMoney) && !TextUtils.isEmpty(useMoney) && !TextUtils.isEmpty(dayNum)) {
                    //延迟1500ms，如果不再输入字符，则执行该线程的run方法
                    handler.postDelayed(delayRun, 1500);
                }
            }
        });

    }

    @Override
    public void loaderData() {
        getProvince(0);
    }


    /**
     * Fetches the provinces. With pos 0 it picks the first province automatically and chains
     * getCity(0). Any other value shows the province popup, which is how a tap on the province
     * field refreshes the list before the user chooses.
     */
    private void getProvince(final int pos) {
        showDialog(AutomaticRepaymentActivity.this);
        OkGo.post("https://app.repay-service.example/pay/appScheduledtaskOrder/getprovince")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The loading dialog is hidden first on every path, including an empty
                        // body, so it never stays on screen after a response.
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String data = jsonObject.getString("data");
                                // An empty result list changes neither the display lists nor the
                                // current selection. provinceList is still replaced by it,
                                // however.
                                provinceList = JSONArray.parseArray(data, ProvinceModel.class);
                                if (provinceList.size() > 0) {
                                    provinces.clear();
                                    for (int i = 0; i < provinceList.size(); i++) {
                                        provinces.add(provinceList.get(i).getMerchant_province());
                                    }
                                    if (pos != 0) {
                                        showTypePopwindow("province", province, provinces);
                                    } else {
                                        // Default selection: the first province's name and code
                                        // are taken from the same index, so the two stay in step.
                                        province.setText(provinces.get(0));
                                        provinceCode = provinceList.get(0).getProvince_code();
                                        getCity(0);
                                    }
                                }
                            } else if ("700".equals(code)) {
                                // Code "700" is handled as an expired login: the stored token is
                                // cleared and the login screen starts in a new task that replaces
                                // this one. The server's message is then shown.
                                SharedPreferencesUtils.setParam(AutomaticRepaymentActivity.this, "token", "");
                                Intent intent = new Intent(AutomaticRepaymentActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(AutomaticRepaymentActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Fetches the cities of provinceCode. number 0 selects the first city and resets num; any
     * other value opens the city popup. Without a province code it only shows a toast asking for a
     * province first, and sends no request.
     */
    private void getCity(final int number) {
        if (TextUtils.isEmpty(provinceCode)) {
            ToastUtil.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(AutomaticRepaymentActivity.this);
            OkGo.post("https://app.repay-service.example/pay/appScheduledtaskOrder/getcity")
                    .params("province_code", provinceCode)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)) {
                                    String data = jsonObject.getString("data");
                                    // cityList is replaced only after a successful response. Until
                                    // then, a province change leaves the previous province's
                                    // cities (and num) in place.
                                    cityList = JSONArray.parseArray(data, CityModel.class);
                                    if (cityList.size() > 0) {
                                        citys.clear();
                                        for (int i = 0; i < cityList.size(); i++) {
                                            citys.add(cityList.get(i).getMerchant_city());
                                        }
                                        if (number != 0) {
                                            showTypePopwindow("city", city, citys);
                                        } else {
                                            //默认选中第一个城市
                                            num = 0;
                                            city.setText(citys.get(0));
                                        }
                                    }
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(AutomaticRepaymentActivity.this, "token", "");
                                    Intent intent = new Intent(AutomaticRepaymentActivity.this, LoginActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(AutomaticRepaymentActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    /**
     * Shows list as a dropdown under txtView, as wide as txtView, and dims the activity window
     * until it closes. name decides what a tap does: "province" reloads the cities, and anything
     * else records the position in num.
     */
    private void showTypePopwindow(final String name, final TextView txtView, final List<String> list) {
        View popView = View.inflate(this, R.layout.pop_view, null);
        final ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        final int width = txtView.getWidth();
        final PopupWindow popWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // The popup is shown before its background and adapter are set, so those settings are
        // applied to a window that is already showing.
        popWindow.showAsDropDown(txtView);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);

        // Restores full brightness however the popup closes, for example by a touch outside, since
        // it is outside-touchable and focusable.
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
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                if ("province".equals(name)) {
                    // provinceList and provinces were filled in the same loop, so a popup position
                    // also indexes the matching province model. getCity(0) then loads the new
                    // province's cities and selects the first one.
                    provinceCode = provinceList.get(position).getProvince_code();
                    getCity(0);
                } else {
                    num = position;
                }
                txtView.setText(list.get(position));
                popWindow.dismiss();
                // Item clicks also restore the alpha directly, on top of the dismiss listener,
                // which leaves the window at full brightness either way.
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Looks up the card passed in the intent. It uses type "0" and bankaccounttype "1", reads the
     * list from the response's "date" field and fills the card views from the first entry only.
     * The card number shown here is what the detail button later requires.
     */
    private void getBankMsg() {
        showDialog(AutomaticRepaymentActivity.this);
        OkGo.post("https://app.repay-service.example/port/bankaccount/querycardlist")
                .params("type", "0")
                .params("bankaccountno", card)
                .params("bankaccounttype", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String data = jsonObject.getString("date");
                                List<SettBankModel> list = JSONArray.parseArray(data, SettBankModel.class);
                                if (list.size() > 0) {
                                    bank_name.setText(list.get(0).getBankname());
                                    card_name.setText(list.get(0).getBankaccountname());
                                    card_number.setText(list.get(0).getBankaccountno());
                                    card_cvv.setText(list.get(0).getBankaccountcvv2());
                                    card_use_time.setText(list.get(0).getBankaccountdate());
                                    // CommUtils sets the bank logo from the bank code of the same
                                    // entry.
                                    CommUtils.viewSetImg(img_bank, list.get(0).getBankcode());
                                }
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(AutomaticRepaymentActivity.this, "token", "");
                                Intent intent = new Intent(AutomaticRepaymentActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(AutomaticRepaymentActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onChange(NotifyInfo info) {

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
            case R.id.province:
                getProvince(1);
                break;
            case R.id.city:
                getCity(1);
                break;
            case R.id.txt_change:
                Intent intent = new Intent(this, RePayPopActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_time:
                initPicker(pay_time);
                // initPicker assigns both datePicker and date, so it must run before show. The
                // picker opens on today's date.
                datePicker.show(date);
                break;
            case R.id.start_time:
                initPicker(start_time);
                datePicker.show(date);
                break;
            case R.id.btn_detail:
                // Checks run in order and stop at the first failure, so the user sees one toast at
                // a time: empty fields, a leading "0" or ".", the 5% rule, the daily limit, the
                // card number and the city list.
                String payMoney = pay_money.getText().toString();
                String useMoney = use_money.getText().toString();
                String dayNum = day_pay.getText().toString();
                if (TextUtils.isEmpty(payMoney)) {
                    ToastUtil.makeText(AutomaticRepaymentActivity.this, "还款金额不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(useMoney)) {
                    ToastUtil.makeText(AutomaticRepaymentActivity.this, "可用金额不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dayNum)) {
                    ToastUtil.makeText(AutomaticRepaymentActivity.this, "单日交易数不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // All three strings are non-empty at this point, so substring(0,1) always has
                    // a character to read. A leading "0" or "." rejects values such as "0.5", ".5"
                    // and "05", while "10" passes.
                    String payTxt = payMoney.substring(0,1);
                    String useTxt = useMoney.substring(0,1);
                    String dayTxt = dayNum.substring(0,1);
                    if ("0".equals(payTxt) || "0".equals(useTxt) || "0".equals(dayTxt)
                            ||".".equals(payTxt) || ".".equals(useTxt) || ".".equals(dayTxt)) {
                        ToastUtil.makeText(AutomaticRepaymentActivity.this, "请检查输入有效数字", Toast.LENGTH_SHORT).show();
                    } else {
                        double pay = Double.parseDouble(payMoney);
                        double use = Double.parseDouble(useMoney);
                        int day = Integer.parseInt(dayNum);
                        // The available amount must be at least 5% of the repayment amount. For a
                        // repayment of 1000, an available amount of 50 is accepted and 49.99 is
                        // rejected.
                        if (use < (pay * 0.05)) {
                            ToastUtil.makeText(AutomaticRepaymentActivity.this, "可用金额不能小于还款金额的5%", Toast.LENGTH_SHORT).show();
                        } else {
                            // At most 10 transactions per day: 10 is accepted and 11 is rejected.
                            if (day > 10) {
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, "当日交易笔数不能大于10", Toast.LENGTH_SHORT).show();
                            } else {
                                String startTime = start_time.getText().toString();
                                String payTime = pay_time.getText().toString();
                                String cardNum = card_number.getText().toString();
                                if (TextUtils.isEmpty(cardNum)) {
                                    ToastUtil.makeText(AutomaticRepaymentActivity.this, "卡号不能为空", Toast.LENGTH_SHORT).show();
                                } else if (cityList.isEmpty()) {
                                    ToastUtil.makeText(AutomaticRepaymentActivity.this, "请先选择城市", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent1 = new Intent(AutomaticRepaymentActivity.this, PayPlanActivity.class);
                                    intent1.putExtra("cardName", card_name.getText().toString());
                                    intent1.putExtra("payMoney", payMoney);
                                    intent1.putExtra("useMoney", useMoney);
                                    intent1.putExtra("dayNum", dayNum);
                                    intent1.putExtra("startTime", startTime);
                                    intent1.putExtra("payTime", payTime);
                                    intent1.putExtra("cardNum", cardNum);
                                    intent1.putExtra("provinceCode", provinceCode);
                                    intent1.putExtra("provinceName", province.getText().toString());
                                    intent1.putExtra("cityName", cityList.get(num).getMerchant_city());
                                    intent1.putExtra("cityCode", cityList.get(num).getCity_code());
                                    startActivity(intent1);
                                }
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Creates a new date-only picker that ranges from now to the end of 2030 and writes the chosen
     * "yyyy-MM-dd" into view. It also sets time and date, which the caller passes to show.
     */
    private void initPicker(final TextView view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        datePicker = new CustomDatePicker(this, "请选择日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns date and time, and only the part before the space is kept, to
                // match the "yyyy-MM-dd" format set in initView.
                view.setText(time.split(" ")[0]);
                String payMoney = pay_money.getText().toString();
                String useMoney = use_money.getText().toString();
                String dayNum = day_pay.getText().toString();
                // A date change asks for the summary at once, without the debounce delay, but only
                // when all three inputs are filled, just as the text watchers require.
                if (!TextUtils.isEmpty(payMoney) && !TextUtils.isEmpty(useMoney) && !TextUtils.isEmpty(dayNum)) {
                    getPayMsg(card);
                }
            }
        }, time, "2030-12-31 23:59");
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    //延时线程，看是否还有下一个字符输入
    private Handler handler = new Handler();
    /**
     * Shared by the three text watchers. Posting and removing this same instance is what lets each
     * new edit cancel the earlier pending request.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //在这里调用服务器的接口，获取数据
            getPayMsg(card);
        }
    };

    /**
     * 获取还款金额详情接口
     *
     * @param card
     */
    public void getPayMsg(String card) {
        showDialog(AutomaticRepaymentActivity.this);
        OkGo.post("https://app.repay-service.example/pay/appScheduledtaskOrder/queryorderdetail")
                .params("orderAmount", pay_money.getText().toString())
                .params("orderAvailableAmount", use_money.getText().toString())
                .params("everydayNum", day_pay.getText().toString())
                .params("startDate", start_time.getText().toString())
                .params("endDate", pay_time.getText().toString())
                .params("payBankCode", card)
                .params("provinceCode", provinceCode)
                .params("provinceName", province.getText().toString())
                .params("areaCode", cityList.isEmpty() ? "" : cityList.get(num).getCity_code())
                .params("areaName", cityList.isEmpty() ? "" : cityList.get(num).getMerchant_city())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String allNum = jsonObject.getString("dealAllNum");
                                String dayNum = jsonObject.getString("onedayNum");
                                // The total count and the per-day count are joined into one label.
                                // For example, dealAllNum 12 and onedayNum 3 show as "12笔(3笔/日)".
                                txt_num.setText(allNum + "笔(" + dayNum + "笔/日)");
                                pay_num.setText(jsonObject.getString("refundAllNum") + "笔");
                                txt_rate.setText(jsonObject.getString("allRateMoney") + "元");
                                txt_total_rate.setText(jsonObject.getString("sumRate"));
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(AutomaticRepaymentActivity.this, "token", "");
                                Intent intent = new Intent(AutomaticRepaymentActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(AutomaticRepaymentActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(AutomaticRepaymentActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }
}
