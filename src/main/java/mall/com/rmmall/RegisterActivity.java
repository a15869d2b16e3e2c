/*
 * Runs the sign-up screen: it validates the phone number, the password and its repeat, the SMS
 * code and an optional referee phone, then posts them to the user-registration endpoint. A
 * separate button asks the server to text a verification code, signing the request with the phone
 * number and three keys loaded in onCreate. An SMS broadcast receiver is handed the code field,
 * and a 60-second TimeCount swaps that button for a countdown label after each successful send.
 * The receiver and timer are created during setup and released in onDestroy.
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private EditText register_phone;
    private TextView txt_time,txt_agreement;
    private EditText phone_code,login_pwd,second_pwd,referee;
    private Button btn_register,verfity;
    private ImageView img_back;
    private SMSReceiver receiver;
    /**
     * Countdown shown after a code is sent; it is started only from the send-code success path and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * The three sign keys are filled once in onCreate and appended, in this order, after the phone
     * number when the send-code signature is built.
     */
    private String signKeyOne="";
    private String signKeyTwo="";
    private String signKeyThree="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when initView's
        // findViewById calls run.
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
        // Sixty seconds in total, one tick per second; onTick shows whole seconds left, so 45000
        // ms remaining displays as "(45) 秒".
        time=new TimeCount(60000,1000);
        signKeyOne=BaseApplication.getKey(CommUtils.onePwd);
        signKeyTwo=CommUtils.getKey(CommUtils.twoPwd);
        signKeyThree=CommUtils.getKey(BaseApplication.threePwd);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        register_phone=(EditText) findViewById(R.id.register_phone);
        txt_agreement=(TextView) findViewById(R.id.txt_agreement);
        txt_agreement.setOnClickListener(this);
        phone_code=(EditText) findViewById(R.id.phone_code);
        login_pwd=(EditText) findViewById(R.id.login_pwd);
        referee=(EditText) findViewById(R.id.referee);
        verfity=(Button) findViewById(R.id.verfity);
        verfity.setOnClickListener(this);
        btn_register=(Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        second_pwd=(EditText) findViewById(R.id.second_pwd);
        txt_time=(TextView) findViewById(R.id.txt_time);

        //广播接收短信
        receiver = new SMSReceiver(phone_code);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority makes this receiver one of the first to get the ordered SMS broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered once per view setup and unregistered in onDestroy; the two calls must stay
        // paired.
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
        // Read and trimmed on every click, because both the register and send-code branches check
        // the same number.
        final String phoneNumber=register_phone.getText().toString().trim();
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_agreement:
                Intent intent=new Intent(RegisterActivity.this,AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_register:
                String smsVerification=phone_code.getText().toString();
                String pwd=login_pwd.getText().toString();
                String secondPwd=second_pwd.getText().toString();
                String refereeExt=referee.getText().toString();
                // Checks run in order: phone, password, repeat, SMS code, then referee. The first
                // failure shows a toast and its break leaves the switch, so no request is sent.
                if(TextUtils.isEmpty(phoneNumber)||phoneNumber.length()!=11||!CommUtils.isPhone(phoneNumber)){
                    ToastUtil.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    break;
                }else if(TextUtils.isEmpty(pwd)||!CommUtils.isPwd(pwd)) {
                    ToastUtil.makeText(this,"密码应为6-16位字母和数字组合",Toast.LENGTH_SHORT).show();
                    break;
                }else if(TextUtils.isEmpty(secondPwd)||!secondPwd.equals(pwd)){
                    ToastUtil.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The SMS code is only checked for being non-empty; the server judges whether it
                // is correct.
                if(TextUtils.isEmpty(smsVerification)) {
                    ToastUtil.makeText(this,"手机验证码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }else if(!TextUtils.isEmpty(refereeExt)&&!CommUtils.isPhone(refereeExt)){
                    ToastUtil.makeText(this,"请输入正确的推荐人手机号",Toast.LENGTH_SHORT).show();
                    break;
                }else{
                    // The dialog opened here is closed by HideDialog in both onSuccess and
                    // onError.
                    showDialog(this);
                    OkGo.post("https://api.shop.example/api/adduser")
                            .params("name",phoneNumber)
                            .params("password",EncryptionAndDecryptUtil.EncryptionByMD5(pwd).toUpperCase())
                            .params("code",smsVerification)
                            .params("refereeExt",""+referee.getText().toString()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            // An empty body only hides the dialog; the user sees no message.
                            if(!TextUtils.isEmpty(s)){
                                JSONObject jsonObject= JSONObject.parseObject(s);
                                String code=jsonObject.getString("code");
                                // On "0000" the screen closes, but the server's message toast on
                                // the next lines still shows.
                                if("0000".equals(code)){//提交数据成功
                                    finish();
                                }else if("700".equals(code)){//登录超时
                                    SharedPreferencesUtils.setParam(RegisterActivity.this,"token","");
                                    // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                    // so Back cannot return here after the token is cleared.
                                    Intent intent=new Intent(RegisterActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                // Shown for every parsed reply, success or not, whenever the reply
                                // has a code.
                                ToastUtil.makeText(RegisterActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            ToastUtil.makeText(RegisterActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });

                }
                break;
            case R.id.verfity:
                if(TextUtils.isEmpty(phoneNumber)||phoneNumber.length()!=11||!CommUtils.isPhone(phoneNumber)){
                    ToastUtil.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }else{
                    showDialog(this);
                    // Uses the same phone rule as the register branch, so an invalid number never
                    // reaches the send-code request.
                    OkGo.post("https://api.shop.example/api/noteinterface")
                            .params("name",phoneNumber)
                            .params("sign",EncryptionAndDecryptUtil.EncryptionByMD5(phoneNumber+signKeyOne+signKeyTwo+signKeyThree).toUpperCase())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    if(!TextUtils.isEmpty(s)){
                                        JSONObject jsonObject=JSONObject.parseObject(s);
                                        String code=jsonObject.getString("code");
                                        if("0000".equals(code)){//短信发出
                                            ToastUtil.makeText(RegisterActivity.this,"验证码已发出",Toast.LENGTH_SHORT).show();
                                            // The countdown starts only after the server reports
                                            // the SMS as sent, so a failed send leaves the button
                                            // usable.
                                            time.start();
                                        }else if("700".equals(code)){//登录超时
                                            SharedPreferencesUtils.setParam(RegisterActivity.this,"token","");
                                            Intent intent=new Intent(RegisterActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            ToastUtil.makeText(RegisterActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                        }else{
                                            ToastUtil.makeText(RegisterActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    HideDialog();
                                    ToastUtil.makeText(RegisterActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                                    super.onError(call, response, e);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Countdown that hides the send-code button while it runs and restores it, relabelled, when
     * time is up.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish()
        {// 计时完毕时触发
            // When the countdown ends, the button comes back and the label is hidden, so a new
            // code can be requested.
            verfity.setClickable(true);
            verfity.setVisibility(View.VISIBLE);
            txt_time.setVisibility(View.GONE);
            verfity.setText("重新发送");
        }
        @Override
        public void onTick(long millisUntilFinished)
        {// 计时过程显示
            // Each tick hides the button and makes it unclickable, so no second send-code request
            // can start mid-countdown.
            verfity.setClickable(false);
            verfity.setVisibility(View.GONE);
            txt_time.setVisibility(View.VISIBLE);
            txt_time.setText("(" + millisUntilFinished / 1000 + ") 秒");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would touch this screen's views after destroy; unregistering
        // pairs with registerReceiver in initView.
        time.cancel();
        unregisterReceiver(receiver);
    }
}
