/*
 * Second step of a card payment. It reads the order number, amount, channel type and two card
 * models from the launching intent, shows the card being charged, and posts the SMS code the user
 * types to a channel endpoint chosen by the type string. Each request goes through OkGo, and its
 * reply is parsed with fastjson. Every callback follows one pattern: hide the progress dialog, act
 * on a code of "0000", clear the saved token and reopen login on "700", and otherwise toast the
 * server's message. A 60-second TimeCount locks the resend control, which only the "xianfeng" and
 * "xfPay" types show and handle. The screen closes on a confirmed payment, on the observed
 * "mall.order.pay" event, or when it hands off to OrderPayOneActivity.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.broadcast.SMSReceiver;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.event.helper.NotifyCenterHelper;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 支付
 */
public class OrderPayTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bank_img;
    private ImageView img_back;
    private TextView order_money;//支付金额
    /**
     * Kept as text, never parsed here; loaderData shows it with the 元 suffix, and initVariables
     * overwrites this default with the "money" extra.
     */
    private String payMoney = "0.00";
    private TextView bank_name;//开户名称
    private TextView bank_end;//尾号，银行卡
    private TextView bank_style;//卡类型
    private TextView name;//手机号
    private EditText code;//手机验证码
    private TextView get_code;//获取验证码
    private Button next;//下一步
    /**
     * Order number from the intent. The "xianfeng" requests send it as merchantNo; the other
     * channels send it as merchantOrderNo.
     */
    private String orderNo;
    private String unionName = "";
    /**
     * Channel selector copied from the "type" extra. It decides whether the resend control is
     * visible and which endpoint the confirm button posts to. Any value other than "xfPay",
     * "perfect" and "xianfeng" falls through to the last, LIANDONG_PAY branch.
     */
    private String type = "";
    /**
     * Paying card. Its bank code picks the logo, and its account name, number tail and login name
     * fill the card panel. Its account number is sent as the paying account by the "xianfeng"
     * payment and by the follow-up bind query.
     */
    private SettlementModel coumerModel;//消费卡
    /**
     * Receiving card. Only its account number is used, as the inbound account in the "xianfeng"
     * payment and as the second card in the follow-up bind query.
     */
    private SettlementModel settleModel;//结算卡
    /**
     * Started in onCreate, restarted after each accepted resend and cancelled in onDestroy.
     */
    private TimeCount time;//计时器
    /**
     * Created and registered in initView with the code field handed to it, and unregistered in
     * onDestroy.
     */
    private SMSReceiver receiver;//广播接收器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so it is already in place for anything
        // the base class does during creation.
        setContentView(R.layout.activity_order_pay_two);
        super.onCreate(savedInstanceState);
        // 60000 ms in 1000 ms steps gives about sixty onTick calls. The resend control therefore
        // stays unclickable for the first minute after arrival, the same lock that is applied
        // after each successful resend.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void initVariables() {
        // getStringExtra and getSerializableExtra return null for an absent key. A missing extra
        // therefore replaces the declared defaults with null rather than keeping them.
        Intent intent = getIntent();
        if (intent != null) {
            coumerModel = (SettlementModel) intent.getSerializableExtra("coumer");
            settleModel = (SettlementModel) intent.getSerializableExtra("settlement");
            payMoney = intent.getStringExtra("money");
            orderNo = intent.getStringExtra("orderNo");
            unionName = intent.getStringExtra("unionName");
            type = intent.getStringExtra("type");
        }
    }

    @Override
    public void initView() {
        bank_img = (ImageView) findViewById(R.id.bank_img);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        order_money = (TextView) findViewById(R.id.order_money);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_end = (TextView) findViewById(R.id.bank_end);
        bank_style = (TextView) findViewById(R.id.bank_style);
        code = (EditText) findViewById(R.id.code);
        get_code = (TextView) findViewById(R.id.get_code);
        get_code.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        //广播接收器
        receiver = new SMSReceiver(code);
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the platform's incoming-SMS broadcast, asking for the largest int value as
        // the filter priority.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, intentFilter);
        // The logo is set only when a paying card was passed; otherwise bank_img keeps whatever
        // the layout gives it.
        if (coumerModel != null) {
            String bankCode = coumerModel.getBankcode();
            CommUtils.viewSetImg(bank_img, bankCode);
        }
        // Resend exists only for these two types, which are also the only two types the get_code
        // case in onClick acts on. For every other type the control is GONE, though the timer
        // still rewrites its text in the background.
        if ("xianfeng".equals(type) || "xfPay".equals(type)) {
            get_code.setVisibility(View.VISIBLE);
        } else {//其他通道不可重发
            get_code.setVisibility(View.GONE);
        }

    }

    @Override
    public void loaderData() {
        // Example: a "money" extra of "128.50" displays as "128.50元".
        order_money.setText(payMoney + "元");
        if (coumerModel != null) {
            bank_name.setText(coumerModel.getBankaccountname());
            // Only the last four characters are shown. For a 16-digit number the length is 16 and
            // substring(12, 16) yields the final four digits, so the account number must have at
            // least four characters.
            int length = coumerModel.getBankaccountno().length();
            bank_end.setText("尾号为" + coumerModel.getBankaccountno().substring(length - 4, length));
            // The card type label is fixed text for every card rather than read from the model.
            bank_style.setText("信用卡");
            name.setText(coumerModel.getLoginname());
        }


    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Receives the events listed in getObserverEventType. Any delivered event of this type
        // closes the screen, even one raised outside this activity's own requests.
        if (notifyInfo.getEventType().equals("mall.order.pay")) {//支付成功
            finish();
        }
    }


    @Override
    protected String[] getObserverEventType() {
        // The single event type this activity observes. onChange compares against the same
        // literal, so both must change together.
        return new String[]{"mall.order.pay"};
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Three cases: back closes the screen; get_code re-requests the SMS code for the two types
        // that allow it; next submits the typed code to the channel chosen by type.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.get_code:
                //重发验证码
                if ("xianfeng".equals(type)) {
                    showDialog(OrderPayTwoActivity.this);
                    OkGo.post("https://app.mallpay.example/ufcPay/send")
                            .params("merchantNo", orderNo)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    // An empty body only hides the dialog; nothing else changes
                                    // and the timer is not restarted.
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        // Inside these callbacks the local String named code hides
                                        // the EditText field of the same name. Reading the typed
                                        // code there would need the field to be reached another
                                        // way.
                                        String code = jsonObject.getString("code");
                                        if ("0000".equals(code)) {
                                            time.start();
                                        } else if ("700".equals(code)) {
                                            // The standard reaction to "700" in these callbacks:
                                            // the stored token is blanked, and login starts as a
                                            // new task that clears the existing task stack, so
                                            // this screen's task is dropped. The server message is
                                            // then toasted.
                                            SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                            final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // Reached on network or response failure. The dialog is hidden
                                    // and a generic toast shown; the countdown is not restarted,
                                    // so once it has run out the user can tap resend again.
                                    super.onError(call, response, e);
                                    HideDialog();
                                    ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else if ("xfPay".equals(type)) {
                    showDialog(OrderPayTwoActivity.this);
                    // Resend for "xfPay": the order number is posted as merchantOrderNo. The timer
                    // restarts only when the code is "0000" and the type is "5"; a "0000" with any
                    // other type just shows the server's message.
                    OkGo.post("https://app.mallpay.example/pay/hzdhsend/xfPaySMSResend")
                            .params("merchantOrderNo", orderNo)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        String code = jsonObject.getString("code");
                                        String sendType = jsonObject.getString("type");
                                        if ("0000".equals(code)) {
                                            if ("5".equals(sendType)) {
                                                ToastUtil.makeText(OrderPayTwoActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                                time.start();
                                            } else {
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        } else if ("700".equals(code)) {//token失效
                                            SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                            final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    HideDialog();
                                    ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                }

                break;
            case R.id.next:
                // An empty code stops every channel before any request. Only emptiness is checked,
                // so any non-empty text is sent exactly as typed.
                if (TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtil.makeText(OrderPayTwoActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if ("xfPay".equals(type)) {
                        // Confirms an "xfPay" payment with the order number and the typed code.
                        showDialog(OrderPayTwoActivity.this);
                        OkGo.post("https://app.mallpay.example/pay/hzdhsend/paymentconfirmation")
                                .params("merchantOrderNo", orderNo)
                                .params("code", code.getText().toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            // Payment counts as done only when the code is "0000"
                                            // and the type is "7". That triggers the success
                                            // toast, the notify center's paySuccess call, and
                                            // finish. A "0000" with any other type shows nothing
                                            // and leaves the screen open.
                                            if ("0000".equals(code)) {
                                                String type = jsonObject.getString("type");
                                                if ("7".equals(type)) {
                                                    ToastUtil.makeText(OrderPayTwoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                    NotifyCenterHelper.getInstance().paySuccess();
                                                    finish();

                                                }
                                            } else if ("700".equals(code)) {
                                                SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                                final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            } else {
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        HideDialog();
                                        ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    } else if ("perfect".equals(type)) {//完美
                        showDialog(OrderPayTwoActivity.this);
                        // The "perfect" channel posts to its own confirm endpoint, with the same
                        // two parameters as "xfPay".
                        OkGo.post("https://app.mallpay.example/pay/hzdhsend/entrycardconfirm")
                                .params("merchantOrderNo", orderNo)
                                .params("code", code.getText().toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            if ("0000".equals(code)) {
                                                String type = jsonObject.getString("type");
                                                String orderCode = jsonObject.getString("merchantOrderNo");
                                                // On type "5" the flow continues in
                                                // OrderPayOneActivity, which is given the
                                                // merchantOrderNo returned by the server rather than
                                                // the local orderNo, plus type "perfect". This
                                                // screen then finishes.
                                                if ("5".equals(type)) {
                                                    Intent intent = new Intent(OrderPayTwoActivity.this, OrderPayOneActivity.class);
                                                    intent.putExtra("orderNo", orderCode);
                                                    intent.putExtra("type", "perfect");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } else if ("700".equals(code)) {
                                                SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                                final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            } else {
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        HideDialog();
                                        ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    }
                                });

                    } else if ("xianfeng".equals(type)) {//先锋
                        showDialog(OrderPayTwoActivity.this);
                        // The "xianfeng" payment sends both cards' account numbers along with the
                        // typed code as checkCode. Unlike loaderData, this branch does not check
                        // coumerModel or settleModel for null, so both must have been passed in.
                        OkGo.post("https://app.mallpay.example/ufcPay/pay")
                                .params("merchantNo", orderNo)
                                .params("accountNo", coumerModel.getBankaccountno())
                                .params("inAccountNo", settleModel.getBankaccountno())
                                .params("checkCode", code.getText().toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String code = jsonObject.getString("code");
                                            // For this channel "0000" alone means the payment
                                            // succeeded; no type field is read.
                                            if ("0000".equals(code)) {
                                                ToastUtil.makeText(OrderPayTwoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                NotifyCenterHelper.getInstance().paySuccess();
                                                finish();
                                            } else if ("700".equals(code)) {
                                                SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                                final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            } else {
                                                ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        HideDialog();
                                        ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {//联动支付
                        showDialog(OrderPayTwoActivity.this);
                        // Fallback for every type not matched above, tagged with channel
                        // LIANDONG_PAY. The reply's code is held in resultCode.
                        OkGo.post("https://app.mallpay.example/port/fastPayBiz/notarizeboundcredit")
                                .params("merchantOrderNo", orderNo)
                                .params("code", code.getText().toString())
                                .params("channel", "LIANDONG_PAY")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        HideDialog();
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            String resultCode = jsonObject.getString("code");
                                            if ("0000".equals(resultCode)) {
                                                String type = jsonObject.getString("type");
                                                // Type "2" starts a second request that queries the
                                                // bind result with the paying and receiving account
                                                // numbers. The dialog hidden a moment earlier is
                                                // shown again for it, and every other type ends
                                                // after the message toast below.
                                                if ("2".equals(type)) {//确认后继续查询绑卡结果
                                                    showDialog(OrderPayTwoActivity.this);
                                                    OkGo.post("https://app.mallpay.example/port/fastPayBiz/queryboundclose")
                                                            .params("merchantOrderNo", orderNo)
                                                            .params("payBankCode", coumerModel.getBankaccountno())
                                                            .params("payClostBankCode", settleModel.getBankaccountno())
                                                            .params("channel", "LIANDONG_PAY")
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(String s, Call call, Response response) {
                                                                    HideDialog();
                                                                    if (!TextUtils.isEmpty(s)) {
                                                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                                                        String code = jsonObject.getString("code");
                                                                        // The nested reply follows the same code checks,
                                                                        // with its own type field deciding whether to move
                                                                        // on.
                                                                        if ("0000".equals(code)) {
                                                                            String type = jsonObject.getString("type");
                                                                            // Only type "3" moves on: OrderPayOneActivity gets
                                                                            // the local orderNo and type "yl", and this screen
                                                                            // finishes.
                                                                            if ("3".equals(type)) {
                                                                                Intent intent = new Intent(OrderPayTwoActivity.this, OrderPayOneActivity.class);
                                                                                intent.putExtra("orderNo", orderNo);
                                                                                intent.putExtra("type", "yl");
                                                                                startActivity(intent);
                                                                                finish();
                                                                            }
                                                                        } else if ("700".equals(code)) {
                                                                            SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                                                            final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            startActivity(intent);
                                                                        }
                                                                        // Unlike the other channels, this toast follows
                                                                        // every non-empty reply, after any "0000" or "700"
                                                                        // handling. That is why the "700" branch above has
                                                                        // no toast of its own.
                                                                        ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                }

                                                                @Override
                                                                public void onError(Call call, Response response, Exception e) {
                                                                    super.onError(call, response, e);
                                                                    HideDialog();
                                                                    ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                }
                                            } else if ("700".equals(resultCode)) {
                                                SharedPreferencesUtils.setParam(OrderPayTwoActivity.this, "token", "");
                                                final Intent intent = new Intent(OrderPayTwoActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                            // Shown for every non-empty outer reply, including a
                                            // "0000" that just started the query above and a "700"
                                            // that has already opened login.
                                            ToastUtil.makeText(OrderPayTwoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // Here the dialog and toast come before super.onError,
                                        // whereas the other error callbacks call super first.
                                        HideDialog();
                                        ToastUtil.makeText(OrderPayTwoActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                        super.onError(call, response, e);
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inner class so its callbacks can reach get_code directly. onTick disables and relabels the
     * control once per interval, and onFinish re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clickable is restored only here, so resend stays blocked for as long as a count is
            // running.
            get_code.setClickable(true);
            get_code.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            get_code.setClickable(false);
            // Integer division truncates: 42500 ms left displays as "(42) 秒后可重新发送", and the last
            // tick before onFinish can show 0.
            get_code.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView, ending SMS delivery to this screen.
        unregisterReceiver(receiver);
        // Cancelling stops any further onTick or onFinish calls that would update get_code after
        // the activity is destroyed.
        time.cancel();
    }
}
