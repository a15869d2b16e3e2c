/*
 * Withdrawal confirmation: it shows the amount and the card's last four digits from the intent.
 * Once the password field reports that it is full, it posts the amount, the card number and the
 * upper-cased MD5 result of the password. Code 0000 shows the server message and closes; 700
 * clears the token and restarts at login; any other code, or a network error, empties the password
 * field.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.PasswordEditText;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提现确认：输入支付密码后把金额提现到所选储蓄卡
 */
public class PopReflect extends TitleActivity {
    /**
     * Kept as a field because the response callbacks empty it after a failed attempt.
     */
    private PasswordEditText pwd;
    private String money;
    private String bankNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_reflect;
    }

    @Override
    protected String getTitleText() {
        return "确认提现";
    }

    @Override
    public void initVariables() {
        // Read before initView, which uses both values in the labels.
        money = getIntent().getStringExtra("money");
        bankNum = getIntent().getStringExtra("bankNum");
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.reflect_money)).setText("\uFFE5" + money);
        ((TextView) findViewById(R.id.bank_id)).setText("尾号为" + bankNum.substring(bankNum.length() - 4));
        pwd = (PasswordEditText) findViewById(R.id.password);
        // Submission starts only from this callback; the page has no separate submit handler.
        pwd.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                showDialog(PopReflect.this);
                OkGo.post("https://api.shop.example/appCommission/cashbalance")
                        .params("money", money)
                        .params("bankaccountno", bankNum)
                        .params("tradepwd", EncryptionAndDecryptUtil.EncryptionByMD5(password).toUpperCase())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                HideDialog();
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = JSONObject.parseObject(s);
                                    String code = jsonObject.getString("code");
                                    if ("0000".equals(code)) {
                                        ToastUtil.makeText(PopReflect.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if ("700".equals(code)) {
                                        SharedPreferencesUtils.setParam(PopReflect.this, "token", "");
                                        Intent intent = new Intent(PopReflect.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        ToastUtil.makeText(PopReflect.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Emptying the field removes the rejected password before
                                        // another attempt.
                                        pwd.setText("");
                                        ToastUtil.makeText(PopReflect.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                HideDialog();
                                // A network failure also empties the field, as a rejected code
                                // does.
                                pwd.setText("");
                                ToastUtil.makeText(PopReflect.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
