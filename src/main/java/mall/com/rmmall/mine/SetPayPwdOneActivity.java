/*
 * First step of setting the payment password: the user enters a phone number, requests an SMS code
 * and submits it, and a success reply opens SetPayPwdActivity and closes this screen. An
 * SMSReceiver registered in initView is handed the code field, and onDestroy unregisters it and
 * cancels the countdown. The SMS request is signed with a hash of the phone plus three keys loaded
 * in onCreate. A successful send starts TimeCount, which locks the send button for sixty seconds.
 * A "700" reply clears the token and restarts at LoginActivity.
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
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.broadcast.SMSReceiver;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 设置支付密码
 */
public class SetPayPwdOneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private EditText user_tel, code;
    private Button btn, btn_submit;
    /**
     * The countdown is started by the send-button callback and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Created and registered in initView and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private SMSReceiver receiver;
    /**
     * Filled in onCreate and appended after the phone number, in this order, to build the SMS
     * request signature.
     */
    private String signKeyOne = "", signKeyTwo = "", signKeyThree = "";
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs. The timer and keys are prepared
        // afterwards and are first used when a button is pressed or the activity is destroyed.
        setContentView(R.layout.activity_set_pay_pwd);
        super.onCreate(savedInstanceState);
        // 60000 ms in total with a 1000 ms interval gives a 60-second lock, with the label updated
        // about once a second.
        time = new TimeCount(60000, 1000);
        // The three key parts come from two different helpers, and the signature depends on each
        // of them, so changing any lookup changes every sign sent.
        signKeyOne = BaseApplication.getKey(CommUtils.onePwd);
        signKeyTwo = CommUtils.getKey(CommUtils.twoPwd);
        signKeyThree = CommUtils.getKey(BaseApplication.threePwd);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        name = (TextView) findViewById(R.id.user_name);
        user_tel = (EditText) findViewById(R.id.user_tel);
        code = (EditText) findViewById(R.id.tel_code);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The receiver is given the code EditText to work with when an SMS arrives.
        receiver = new SMSReceiver(code);
        // 注册广播接收者，监听短信验证码
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置优先级最高
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registration happens here, so the unregister in onDestroy relies on initView having run.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void loaderData() {
        showDialog(this);
        // Same profile lookup as SetPayPwdActivity: the nested "date" JSON supplies the name shown
        // at the top.
        OkGo.post("https://app.shop.example/port/user/queryuser").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)) {
                        String date = jsonObject.getString("date");
                        JSONObject dateObj = JSONObject.parseObject(date);

                        String realName = dateObj.getString("name");
                        if (!TextUtils.isEmpty(realName)) {
                            name.setText(realName);
                        }
                    } else if ("700".equals(code)) {
                        SharedPreferencesUtils.setParam(SetPayPwdOneActivity.this, "token", "");
                        Intent intent = new Intent(SetPayPwdOneActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(SetPayPwdOneActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(SetPayPwdOneActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                HideDialog();
                super.onError(call, response, e);
                ToastUtil.makeText(SetPayPwdOneActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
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
        // The phone is read on every click, including back, before the switch picks the button.
        final String phone = user_tel.getText().toString();
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.btn:
                // A phone passes only when it is non-empty, exactly 11 characters long and
                // accepted by CommUtils.isPhone. For example, a 10-digit entry fails the length
                // test before isPhone runs.
                if (TextUtils.isEmpty(phone) || phone.length() != 11 || !CommUtils.isPhone(phone)) {
                    ToastUtil.makeText(SetPayPwdOneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(SetPayPwdOneActivity.this);
                    // sign is the upper-cased EncryptionByMD5 result of phone + signKeyOne +
                    // signKeyTwo + signKeyThree, sent beside the plain phone under "name". The
                    // concatenation order is part of the signature.
                    OkGo.post("https://app.shop.example/api/smsverification").params("name", phone).params("sign", EncryptionAndDecryptUtil.EncryptionByMD5(phone + signKeyOne + signKeyTwo + signKeyThree).toUpperCase()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)) {
                                    // The countdown starts only on a success reply, so the send
                                    // button stays clickable until that reply arrives.
                                    time.start();
                                } else if ("700".equals(code)) {
                                    SharedPreferencesUtils.setParam(SetPayPwdOneActivity.this, "token", "");
                                    Intent intent = new Intent(SetPayPwdOneActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                // Shown for every non-empty reply, including success and the 700
                                // case.
                                ToastUtil.makeText(SetPayPwdOneActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(SetPayPwdOneActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });
                }
                break;
            case R.id.btn_submit:
                // The phone is checked again here, though only the SMS code goes into the request.
                String tel_code = code.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() != 11 || !CommUtils.isPhone(phone)) {
                    ToastUtil.makeText(SetPayPwdOneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tel_code)) {
                    ToastUtil.makeText(SetPayPwdOneActivity.this, "手机验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(SetPayPwdOneActivity.this);
                    // On success this screen starts SetPayPwdActivity and finishes itself, so Back
                    // from the next screen skips this step.
                    OkGo.post("https://app.shop.example/port/user/usertradepwd")
                            .params("code", tel_code)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        String code = jsonObject.getString("code");
                                        if ("0000".equals(code)) {
                                            Intent intent = new Intent(SetPayPwdOneActivity.this, SetPayPwdActivity.class);
                                            startActivity(intent);
                                            SetPayPwdOneActivity.this.finish();
                                        } else if ("700".equals(code)) {
                                            SharedPreferencesUtils.setParam(SetPayPwdOneActivity.this, "token", "");
                                            Intent intent = new Intent(SetPayPwdOneActivity.this, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                        ToastUtil.makeText(SetPayPwdOneActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    HideDialog();
                                    ToastUtil.makeText(SetPayPwdOneActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    super.onError(call, response, e);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Countdown tied to the send button: each tick makes the button unclickable and shows the
     * seconds left, and onFinish makes it clickable again with its request label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setClickable(false);//设置不能点击
            // Integer division floors the remainder: with 45300 ms left, the label shows "(45)".
            btn.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
            btn.setTextColor(getResources().getColor(R.color.titleBlueColor));
        }

        @Override
        public void onFinish() {
            btn.setClickable(true);//重新获得点击
            btn.setTextColor(getResources().getColor(R.color.titleBlueColor));
            // Resets the label text for the next request.
            btn.setText("获取验证码");

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and cancelling the timer undo what initView and the send
        // callback set up. The cancel stops further onTick calls from touching the button after
        // the screen is gone.
        super.onDestroy();
        unregisterReceiver(receiver);
        time.cancel();
    }
}
