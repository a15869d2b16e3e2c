/*
 * Shows a preview of a repayment plan built from values passed in the launching intent, and lets
 * the user submit that plan. initVariables copies the intent extras into string fields. initView
 * writes them into text views and attaches an empty list. loaderData posts the same values to a
 * query endpoint and fills in the totals and plan rows from the reply, and the submit button posts
 * them again to an add endpoint. Both replies are handled alike: code "0000" succeeds, "700"
 * clears the stored token and restarts at the login screen, and any other code shows the server's
 * message.
 */
package mall.com.rmmall.home.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import mall.com.rmmall.adapter.PayPlanAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.PayPlanModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 还款计划Activity
 */

public class PayPlanActivity extends BaseActivity implements View.OnClickListener {

    private PayPlanAdapter adapter;
    /**
     * Starts empty so the adapter has a list before any reply arrives; loaderData later points
     * this field at a freshly parsed list.
     */
    private List<PayPlanModel> dataList = new ArrayList<>();
    private ImageView img_back;
    private Button cancel;
    private Button submit;
    private TextView card_name;
    private String cardName;
    private TextView pay_number;
    private TextView pay_money;
    private TextView use_money;
    private TextView pay_one_day;
    private TextView pay_start_time;
    private TextView pay_time;
    private TextView total_money;
    private TextView pay_total;
    private TextView pay_charge;
    private TextView pay_rate;
    /**
     * These strings come straight from the intent extras, are shown as-is, and are sent unchanged
     * as request parameters, so the preview and the submitted order use the same values.
     */
    private String payMoney;
    private String useMoney;
    private String dayNum;
    private String startTime;
    private String payTime;
    private String cardNum;
    private String provinceCode;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private RecyclerView rv_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the base onCreate runs before the layout is set, unlike PerfectOneActivity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_plan);
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void initVariables() {
        // Any missing extra leaves its field null, and that null is then passed to both setText
        // and the request parameters.
        Intent intent = getIntent();
        if (intent!=null){
            payMoney = intent.getStringExtra("payMoney");
            useMoney = intent.getStringExtra("useMoney");
            dayNum = intent.getStringExtra("dayNum");
            startTime = intent.getStringExtra("startTime");
            payTime = intent.getStringExtra("payTime");
            cardNum = intent.getStringExtra("cardNum");
            provinceCode = intent.getStringExtra("provinceCode");
            provinceName = intent.getStringExtra("provinceName");
            cityName = intent.getStringExtra("cityName");
            cityCode = intent.getStringExtra("cityCode");

            cardName = intent.getStringExtra("cardName");

        }
    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        img_back.setOnClickListener(this);
        card_name = (TextView) findViewById(R.id.card_name);
        card_name.setText(cardName);
        pay_number = (TextView) findViewById(R.id.pay_number);
        pay_number.setText(cardNum);
        pay_money = (TextView) findViewById(R.id.pay_money);
        pay_money.setText(payMoney);
        use_money = (TextView) findViewById(R.id.use_money);
        use_money.setText(useMoney);
        pay_one_day = (TextView) findViewById(R.id.pay_one_day);
        pay_one_day.setText(dayNum);
        pay_start_time = (TextView) findViewById(R.id.pay_start_time);
        pay_start_time.setText(startTime);
        pay_time = (TextView) findViewById(R.id.pay_time);
        pay_time.setText(payTime);
        total_money = (TextView) findViewById(R.id.total_money);
        pay_total = (TextView) findViewById(R.id.pay_total);
        pay_charge = (TextView) findViewById(R.id.pay_charge);
        pay_rate = (TextView) findViewById(R.id.pay_rate);
        rv_pay = (RecyclerView) findViewById(R.id.rv_pay);
        // The first adapter wraps the initial empty list; rows appear only after loaderData
        // replaces it.
        adapter = new PayPlanAdapter(dataList,this);
        rv_pay.setLayoutManager(new LinearLayoutManager(this));
        // Turns off the list's own nested scrolling.
        rv_pay.setNestedScrollingEnabled(false);
        rv_pay.setAdapter(adapter);
    }

    @Override
    public void loaderData() {
        // The progress dialog is shown before the request and hidden first thing in both onSuccess
        // and onError.
        showDialog(this);

        // The server names differ from the field names: payTime is sent as endDate, cardNum as
        // payBankCode, and cityCode and cityName as areaCode and areaName.
        OkGo.post("https://app.payplan.example/pay/appScheduledtaskOrder/queryorderdetail")
                .params("orderAmount",payMoney)
                .params("orderAvailableAmount",useMoney)
                .params("everydayNum",dayNum)
                .params("startDate",startTime)
                .params("endDate",payTime)
                .params("payBankCode",cardNum)
                .params("provinceCode",provinceCode)
                .params("provinceName",provinceName)
                .params("areaCode",cityCode)
                .params("areaName",cityName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // An empty reply body only hides the dialog; no message is shown.
                        if (!TextUtils.isEmpty(s)){

                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                String data = jsonObject.getString("list");
                                // The four totals are read as strings from the top level of the
                                // reply, not from the list.
                                total_money.setText(jsonObject.getString("dealAllNum"));
                                pay_total.setText(jsonObject.getString("refundAllNum"));
                                pay_charge.setText(jsonObject.getString("allRateMoney"));
                                pay_rate.setText(jsonObject.getString("sumRate"));

                                // parseArray returns a new list object, so the adapter built in
                                // initView still holds the old empty list.
                                dataList = JSONArray.parseArray(data,PayPlanModel.class);

                                if (dataList.size()>0){
                                    adapter.notifyDataSetChanged();
                                    // A new adapter is built around the parsed list and set on the
                                    // view, because the old one would keep showing the earlier
                                    // list. If the parsed list is empty, the previous adapter
                                    // stays in place.
                                    adapter = new PayPlanAdapter(dataList,PayPlanActivity.this);
                                    rv_pay.setAdapter(adapter);
                                }
                            }else if ("700".equals(code)){
                                // Code "700" blanks the stored token. It then starts the login
                                // screen with NEW_TASK and CLEAR_TASK, which removes this activity
                                // and the rest of the task from the back stack.
                                SharedPreferencesUtils.setParam(PayPlanActivity.this,"token","");

                                Intent intent = new Intent(PayPlanActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(PayPlanActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtil.makeText(PayPlanActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        // A transport or parse failure shows a fixed message rather than anything
                        // from the server.
                        ToastUtil.makeText(PayPlanActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });





    }

    @Override
    public void onClick(View view) {
        // The back image and the cancel button both just close the screen without sending
        // anything.
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.submit:
                showDialog(this);

                // Submits exactly the same parameters as the preview query, but to the add-order
                // endpoint.
                OkGo.post("https://app.payplan.example/pay/appScheduledtaskOrder/addorder")
                        .params("orderAmount",payMoney)
                        .params("orderAvailableAmount",useMoney)
                        .params("everydayNum",dayNum)
                        .params("startDate",startTime)
                        .params("endDate",payTime)
                        .params("payBankCode",cardNum)
                        .params("provinceCode",provinceCode)
                        .params("provinceName",provinceName)
                        .params("areaCode",cityCode)
                        .params("areaName",cityName)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                HideDialog();
                                if (!TextUtils.isEmpty(s)){

                                    JSONObject jsonObject = JSONObject.parseObject(s);
                                    String code = jsonObject.getString("code");
                                    if ("0000".equals(code)){



                                        // On success, only type "1" opens RePayDetailActivity,
                                        // passing merchantOrderNo as "orderNo". Every success
                                        // shows the server message, and this screen stays open in
                                        // both cases.
                                        String type = jsonObject.getString("type");
                                        if ("1".equals(type)){

                                            Intent intent = new Intent(PayPlanActivity.this,RePayDetailActivity.class);
                                            intent.putExtra("orderNo",jsonObject.getString("merchantOrderNo"));
                                            startActivity(intent);
                                        }

                                        ToastUtil.makeText(PayPlanActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }else if ("700".equals(code)){
                                        SharedPreferencesUtils.setParam(PayPlanActivity.this,"token","");

                                        // Handles a "700" reply the same way as the preview query:
                                        // clears the token and restarts at the login screen with
                                        // the task cleared.
                                        Intent intent = new Intent(PayPlanActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        ToastUtil.makeText(PayPlanActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }else {
                                        ToastUtil.makeText(PayPlanActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                HideDialog();
                                // On a submit failure the dialog is hidden and a fixed message is
                                // shown; the form stays open, so the user can tap submit again.
                                ToastUtil.makeText(PayPlanActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                                super.onError(call, response, e);
                            }
                        });
                break;
        }
    }
}
