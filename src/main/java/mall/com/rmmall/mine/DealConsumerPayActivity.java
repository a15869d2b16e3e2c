/*
 * Trade-password gate in front of the add-card screen: once the password widget reports a full
 * entry, the password is MD5-hashed, upper-cased and posted for verification. Code "0000" opens
 * DealConsumerAddActivity and clears the entry, and "700" drops the session and returns to login.
 * Any other code, or a network error, clears the entry and shows a message. The screen listens for
 * the "mall.add.consumer" event and finishes when it arrives, so it leaves the stack along with
 * the add-card flow.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.PasswordEditText;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

//验证交易密码后进入添加银行卡页面
public class DealConsumerPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private PasswordEditText pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_consumer_pay);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        pwd = (PasswordEditText) findViewById(R.id.password);
        // The request fires from the full-entry callback, so there is no submit button; each
        // complete entry sends one verification.
        pwd.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                showDialog(DealConsumerPayActivity.this);
                OkGo.post("https://app.shop.example/port/user/verifytradepwd")
                        .params("tradepwd", EncryptionAndDecryptUtil.EncryptionByMD5(password).toUpperCase())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                HideDialog();
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = JSONObject.parseObject(s);
                                    String code = jsonObject.getString("code");
                                    if ("0000".equals(code)) {
                                        Intent intent = new Intent(DealConsumerPayActivity.this, DealConsumerAddActivity.class);
                                        startActivity(intent);
                                        // Cleared after starting the add screen, so coming back
                                        // here shows an empty entry rather than the previous
                                        // password.
                                        pwd.setText("");
                                    } else if ("700".equals(code)) {
                                        SharedPreferencesUtils.setParam(DealConsumerPayActivity.this, "token", "");
                                        Intent intent = new Intent(DealConsumerPayActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        pwd.setText("");
                                        ToastUtil.makeText(DealConsumerPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                HideDialog();
                                // Clearing on error lets the user retype straight away, and the
                                // next full entry triggers another attempt.
                                pwd.setText("");
                                ToastUtil.makeText(DealConsumerPayActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                super.onError(call, response, e);
                            }
                        });
            }
        });
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Finishing on this event closes the gate once a card has been added, so backing out of
        // the add screen does not land here.
        if (notifyInfo.getEventType().equals("mall.add.consumer")) {
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // Registers for the add-card event; the names listed here must match the check in
        // onChange.
        return new String[]{"mall.add.consumer"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
