/*
 * Lets a user reset the login password by phone. The verify button posts the phone number with an
 * MD5 signature to request an SMS code, and the submit button posts the phone, the hashed new
 * password and the code. An SMSReceiver registered in initView is handed the code field, and
 * onDestroy unregisters it. After a successful code request, TimeCount hides the verify button and
 * shows a per-second countdown until the button can be pressed again. Both requests handle replies
 * the same way: "0000" means success, "700" clears the stored token and restarts at LoginActivity,
 * and the server's message is toasted for any non-empty reply.
 */
package mall.com.rmmall;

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

// 忘记登录密码
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private EditText phone,phone_code,login_pwd,send_pwd;
    private Button verfity,submit;
    private TextView txt_time;
    /**
     * A single timer is built once in onCreate, started on each successful code request and
     * cancelled in onDestroy.
     */
    private TimeCount time;

    // Key parts appended to the phone number before hashing the SMS request signature
    private String signSaltOne = "";
    private String signSaltTwo = "";
    private String signSaltThree = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pwd);
        super.onCreate(savedInstanceState);
        // 60000 ms in total with 1000 ms ticks gives about sixty countdown updates before onFinish
        // re-enables the verify button.
        time = new TimeCount(60000, 1000);
        // The three salt parts come from two key sources and are concatenated in this order when
        // signing, so reordering them changes every signature.
        signSaltOne = BaseApplication.getKey(CommUtils.onePwd);
        signSaltTwo = CommUtils.getKey(CommUtils.twoPwd);
        signSaltThree = CommUtils.getKey(BaseApplication.threePwd);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.phone);
        phone_code = (EditText) findViewById(R.id.phone_code);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        send_pwd = (EditText) findViewById(R.id.send_pwd);
        verfity = (Button) findViewById(R.id.verfity);
        verfity.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        txt_time = (TextView) findViewById(R.id.txt_time);

        // 注册短信广播
        receiver = new SMSReceiver(phone_code);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority places this receiver among the first to get the ordered SMS
        // broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // It is registered here and unregistered in onDestroy, so it lives exactly as long as the
        // activity.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void loaderData() {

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
        // Phone and code are read untrimmed before the switch because both request branches use
        // them, so a trailing space makes the phone fail the 11-character check.
        String tel = phone.getText().toString();
        String telCode = phone_code.getText().toString();
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.verfity:  // 获取验证码
                // The phone must be non-empty, exactly 11 characters long and pass
                // CommUtils.isPhone. Otherwise only a toast is shown and no request is sent.
                if(!TextUtils.isEmpty(tel) && tel.length() == 11 && CommUtils.isPhone(tel)){
                    showDialog(this);
                    // The sign is the uppercase MD5 hex of one string: the phone followed by salt
                    // one, two and three.
                    OkGo.post("https://app.mall.example/api/smsverification")
                            .params("name",tel)
                            .params("sign", EncryptionAndDecryptUtil.EncryptionByMD5(tel+signSaltOne+signSaltTwo+signSaltThree).toUpperCase()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if(!TextUtils.isEmpty(s)){
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                // Only a "0000" reply starts the countdown, so after any other
                                // reply the verify button stays usable.
                                if("0000".equals(code)){
                                    time.start();
                                }else if("700".equals(code)){
                                    // A "700" reply blanks the saved token and opens LoginActivity
                                    // in a new task that clears the back stack, including this
                                    // screen.
                                    SharedPreferencesUtils.setParam(ForgetPwdActivity.this,"token","");
                                    Intent intent = new Intent(ForgetPwdActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                // The server message is toasted for every non-empty reply whatever
                                // its code. An empty body only hides the dialog.
                                ToastUtil.makeText(ForgetPwdActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The loading dialog is hidden before the generic error toast so it
                            // never stays on screen after a failed request.
                            HideDialog();
                            ToastUtil.makeText(ForgetPwdActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });

                }else{
                    ToastUtil.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.submit:
                // Unlike the phone and code, both password fields are trimmed, so surrounding
                // spaces are dropped before validation and hashing.
                String pwd = login_pwd.getText().toString().trim();
                String send = send_pwd.getText().toString().trim();
                if(!TextUtils.isEmpty(tel) && tel.length() == 11 && CommUtils.isPhone(tel)){
                    // Checks run in the order phone, code, password rule, then confirmation match.
                    // The first failure toasts and stops, so no request is sent.
                    if(TextUtils.isEmpty(telCode)){
                        ToastUtil.makeText(ForgetPwdActivity.this,"手机验证码不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!TextUtils.isEmpty(pwd) && CommUtils.isPwd(pwd)){
                        // The confirmation is compared after trimming, so "abc123" and "abc123 "
                        // count as equal.
                        if(send.equals(pwd)){
                            showDialog(this);
                            // The new password leaves the device only as its uppercase MD5 hex,
                            // sent together with the phone and the typed SMS code.
                            OkGo.post("https://app.mall.example/api/updateuser")
                                    .params("name",tel)
                                    .params("password",EncryptionAndDecryptUtil.EncryptionByMD5(pwd).toUpperCase())
                                    .params("code",telCode).execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    if(!TextUtils.isEmpty(s)){
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        String code = jsonObject.getString("code");
                                        // On success this screen closes, and the server message
                                        // toast still follows.
                                        if("0000".equals(code)){
                                            finish();
                                        }else if("700".equals(code)){
                                            SharedPreferencesUtils.setParam(ForgetPwdActivity.this,"token","");
                                            Intent intent = new Intent(ForgetPwdActivity.this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                        ToastUtil.makeText(ForgetPwdActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    HideDialog();
                                    ToastUtil.makeText(ForgetPwdActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                                    super.onError(call, response, e);
                                }
                            });
                        }else{
                            ToastUtil.makeText(ForgetPwdActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        ToastUtil.makeText(this,"密码应为6-16位字母和数字组合",Toast.LENGTH_SHORT).show();
                    }




                }else{
                    ToastUtil.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * It is created and registered in initView and must already exist when onDestroy unregisters
     * it.
     */
    private SMSReceiver receiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the views of a destroyed activity.
        time.cancel();
        // 销毁广播接收者
        unregisterReceiver(receiver);

    }

    /**
     * It is an inner class so its callbacks can reach verfity and txt_time directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Brings back the clickable verify button, relabelled for resending, and hides the
         * countdown text.
         */
        public void onFinish() {
            verfity.setClickable(true);
            verfity.setVisibility(View.VISIBLE);
            txt_time.setVisibility(View.GONE);
            verfity.setText("重新发送");
        }

        /**
         * CountDownTimer delivers its first tick right after start, so the button is swapped for
         * the countdown text at once.
         */
        public void onTick(long millisUntilFinished) {
            verfity.setClickable(false);
            verfity.setVisibility(View.GONE);
            txt_time.setVisibility(View.VISIBLE);
            // Integer division drops the fraction, so 59400 ms left shows "(59) 秒".
            txt_time.setText("(" + millisUntilFinished / 1000 + ") 秒");
        }
    }
}
