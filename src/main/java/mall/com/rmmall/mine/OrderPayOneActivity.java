/*
 * Shows the payment details of one order for confirmation and moves the user to the next payment
 * step. initVariables reads the order number, the order type and the payment kind from the
 * launching intent. initView then shows either the "perfect" info section or the other section
 * based on type, and loaderData posts the order number to the query endpoint for that type to fill
 * the visible fields. The next button routes on type and moneyType, either to OrderPayActivity or,
 * through an SMS request, to OrderPayTwoActivity. A "mall.order.pay" notification closes the
 * screen.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.home.OrderPayActivity;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单支付信息确认
 */
public class OrderPayOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ll_perfect and ll_yl are the two mutually exclusive sections; the fields below each heading
     * belong to the section they name.
     */
    private ImageView img_back;//返回按钮
    private LinearLayout ll_perfect, ll_yl;
    private TextView order_money;//订单金额
    //联动支付
    private TextView name;//持卡人
    private TextView bank_name;//发卡行
    private TextView bank_number;//卡号
    private TextView cvn;//CVN2
    private TextView date;//有效期
    private TextView phone;//手机号
    private TextView pay_number;//付款账号
    private TextView pay_phone;//付款手机号
    //完善信息
    private TextView perfect_name;//持卡人
    private TextView perfect_area;//行政区域
    private TextView perfect_bank_name;//发卡行
    private TextView perfect_bank_number;//付款账号
    private TextView perfect_cvn;//CVN2
    private TextView perfect_date;//有效期
    private TextView perfect_phone;//手机号
    private Button next;//下一步
    /**
     * These defaults hold only when no intent is present; getStringExtra returns null for a
     * missing extra, and the null replaces the "" default. The "perfect".equals checks still work
     * on null, which selects the non-perfect branches.
     */
    private String orderNo = "";//订单编号
    private String type = "";//订单类型
    /**
     * Compared against "xf", "big" and "little" in this class; any other value takes the
     * consumption-payment SMS path when type is "perfect".
     */
    private String moneyType = "";//支付方式
    /**
     * Both models are read only for moneyType "xf" and are passed on unchanged to
     * OrderPayTwoActivity.
     */
    private SettlementModel coumerModel;
    private SettlementModel settleModel;
    /**
     * Stays "0.00" unless moneyType is "xf", in which case the "money" extra replaces it, even
     * with null if that extra is absent.
     */
    private String payMoney = "0.00";//交易金额


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_pay_one);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {
        Intent intent=getIntent();
        if (intent!=null){
            orderNo = intent.getStringExtra("orderNo");
            type = intent.getStringExtra("type");
            moneyType = intent.getStringExtra("moneyType");
            if ("xf".equals(moneyType)) {
                coumerModel = (SettlementModel) intent.getSerializableExtra("coumer");
                settleModel = (SettlementModel) intent.getSerializableExtra("settlement");
                payMoney = intent.getStringExtra("money");
            }
        }
    }

    @Override
    public void initView() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ll_perfect=(LinearLayout)findViewById(R.id.ll_perfect);
        ll_yl=(LinearLayout)findViewById(R.id.ll_yl);
        order_money=(TextView)findViewById(R.id.order_money);
        name=(TextView)findViewById(R.id.name);
        bank_name=(TextView)findViewById(R.id.bank_name);
        bank_number=(TextView)findViewById(R.id.bank_number);
        cvn=(TextView)findViewById(R.id.cvn);
        date=(TextView)findViewById(R.id.date);
        phone=(TextView)findViewById(R.id.phone);
        pay_number=(TextView)findViewById(R.id.pay_number);
        pay_phone=(TextView)findViewById(R.id.pay_phone);

        perfect_name=(TextView)findViewById(R.id.perfect_name);
        perfect_area=(TextView)findViewById(R.id.perfect_area);
        perfect_bank_name=(TextView)findViewById(R.id.perfect_bank_name);
        perfect_bank_number=(TextView)findViewById(R.id.perfect_bank_number);
        perfect_cvn=(TextView)findViewById(R.id.perfect_cvn);
        perfect_date=(TextView)findViewById(R.id.perfect_date);
        perfect_phone=(TextView)findViewById(R.id.perfect_phone);

        next=(Button)findViewById(R.id.next);
        next.setOnClickListener(this);

        // Only one section is visible at a time, so loaderData fills only the fields of the
        // section shown here.
        if("perfect".equals(type)){
            ll_perfect.setVisibility(View.VISIBLE);
            ll_yl.setVisibility(View.GONE);
        }else {
            ll_yl.setVisibility(View.VISIBLE);
            ll_perfect.setVisibility(View.GONE);
        }
    }

    @Override
    public void loaderData() {
        // Both branches share the same response handling. An empty body only hides the dialog.
        // Code "0000" fills the fields. Code "700" clears the stored token and restarts at
        // LoginActivity in a new task. The server message is then shown as a toast for any
        // non-empty body, including a success.
        if("perfect".equals(type)){
            showDialog(OrderPayOneActivity.this);
            PostRequest post= OkGo.post("https://app.shop.example/pay/hzdhsend/querysuborder")
                    .params("merchantOrderNo",orderNo);
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    HideDialog();
                    if(!TextUtils.isEmpty(s)){
                        JSONObject jsonObject= JSONObject.parseObject(s);
                        String code=jsonObject.getString("code");
                        if("0000".equals(code)){//获取成功
                            String date=jsonObject.getString("data");
                            // The payload comes as a JSON string under "data" and is parsed a
                            // second time to read the order fields.
                            JSONObject jsonResult=JSONObject.parseObject(date);
                            // The amount is read as a Double and concatenated, so a server value
                            // of 100 is shown as "100.0元".
                            order_money.setText(jsonResult.getDouble("orderAmount")+"元");
                            perfect_name.setText(jsonResult.getString("merchantName"));
                            perfect_area.setText(jsonResult.getString("areaCodeName"));
                            perfect_cvn.setText(jsonResult.getString("cvn2"));
                            perfect_date.setText(jsonResult.getString("accountdate"));
                            perfect_bank_name.setText(jsonResult.getString("bankname"));
                            perfect_bank_number.setText(jsonResult.getString("payBankCode"));
                            perfect_phone.setText(jsonResult.getString("payBankTel"));
                        }else if("700".equals(code)){//重新登录
                            SharedPreferencesUtils.setParam(OrderPayOneActivity.this,"token","");
                            // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                            // navigation cannot return to this order after logging in again.
                            Intent intent= new Intent(OrderPayOneActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        ToastUtil.makeText(OrderPayOneActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    HideDialog();
                    ToastUtil.makeText(OrderPayOneActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            showDialog(OrderPayOneActivity.this);
            // This query also sends the fixed channel value "LIANDONG_PAY" with the order number.
            PostRequest post= OkGo.post("https://app.shop.example/port/fastPayBiz/querysuborder")
                    .params("merchantOrderNo",orderNo)
                    .params("channel","LIANDONG_PAY");
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    HideDialog();
                    if(!TextUtils.isEmpty(s)){
                        JSONObject jsonObject= JSONObject.parseObject(s);
                        String code=jsonObject.getString("code");
                        if("0000".equals(code)){//获取成功
                            // This branch reads its payload from the "date" key and fills the
                            // name, card number, phone and payment account fields; bank_name, cvn
                            // and date are not set here.
                            String date=jsonObject.getString("date");
                            JSONObject jsonResult=JSONObject.parseObject(date);
                            order_money.setText(jsonResult.getDouble("orderAmount")+"元");
                            name.setText(jsonResult.getString("merchantName"));
                            bank_number.setText(jsonResult.getString("payBankCode"));
                            phone.setText(jsonResult.getString("payBankTel"));
                            pay_number.setText(jsonResult.getString("payClostBankCode"));
                            pay_phone.setText(jsonResult.getString("payBankCloseTel"));
                        }else if("700".equals(code)){//重新登录
                            SharedPreferencesUtils.setParam(OrderPayOneActivity.this,"token","");
                            Intent intent= new Intent(OrderPayOneActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        ToastUtil.makeText(OrderPayOneActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    HideDialog();
                    ToastUtil.makeText(OrderPayOneActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Closes the screen when the event type it registers for in getObserverEventType arrives.
        if (notifyInfo.getEventType().equals("mall.order.pay")){
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.order.pay"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.next:
                // Routing: for "perfect" orders, "big" and "little" go straight to
                // OrderPayActivity, and every other moneyType first requests an SMS. Non-perfect
                // orders go directly to OrderPayActivity.
                if("perfect".equals(type)){
                    if ("big".equals(moneyType)) {
                        Intent intent=new Intent(OrderPayOneActivity.this,OrderPayActivity.class);
                        // The order number travels under the key "orderNumber" here, not
                        // "orderNo".
                        intent.putExtra("orderNumber",orderNo);
                        intent.putExtra("type","perfect");
                        intent.putExtra("moneyType","big");
                        startActivity(intent);
                    }else if ("little".equals(moneyType)){
                        Intent intent=new Intent(OrderPayOneActivity.this,OrderPayActivity.class);
                        intent.putExtra("orderNumber",orderNo);
                        intent.putExtra("type","perfect");
                        intent.putExtra("moneyType","little");
                        startActivity(intent);
                    }else {//消费支付
                        showDialog(OrderPayOneActivity.this);
                        PostRequest post= OkGo.post("https://app.shop.example/pay/hzdhsend/xfPaySmsOpen")
                                .params("merchantOrderNo",orderNo);
                        post.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                HideDialog();
                                if(!TextUtils.isEmpty(s)){
                                    JSONObject jsonObject= JSONObject.parseObject(s);
                                    String code=jsonObject.getString("code");
                                    // Only a success with response type "5" moves on to
                                    // OrderPayTwoActivity and closes this screen. A success with
                                    // any other type just hides the dialog, with no toast.
                                    if("0000".equals(code)){//发送成功
                                        String sendType=jsonObject.getString("type");
                                        if("5".equals(sendType)){
                                            Intent intent=new Intent(OrderPayOneActivity.this,OrderPayTwoActivity.class);
                                            // Forwards the settlement models and the amount
                                            // received from the launching intent, plus the order
                                            // number and the type "xfPay".
                                            intent.putExtra("coumer",coumerModel);
                                            intent.putExtra("settlement",settleModel);
                                            intent.putExtra("type","xfPay");
                                            intent.putExtra("money", payMoney);
                                            intent.putExtra("orderNo",orderNo);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else if("700".equals(code)){//重新登录
                                        SharedPreferencesUtils.setParam(OrderPayOneActivity.this,"token","");
                                        Intent intent= new Intent(OrderPayOneActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        ToastUtil.makeText(OrderPayOneActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }else {
                                        ToastUtil.makeText(OrderPayOneActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                HideDialog();
                                ToastUtil.makeText(OrderPayOneActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else {
                    // The extras written for this route are "orderNumber" and "type".
                    Intent intent=new Intent(OrderPayOneActivity.this, OrderPayActivity.class);
                    intent.putExtra("orderNumber",orderNo);
                    intent.putExtra("type","perfect");
                    intent.putExtra("type","yl");
                    startActivity(intent);
                }
                break;
        }
    }
}
