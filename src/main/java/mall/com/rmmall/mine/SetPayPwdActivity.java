/*
 * Lets a signed-in user set a six-character payment password. loaderData fetches the user's
 * profile to show the real name, and the finish button checks the two entries before posting the
 * password. Each request shows a progress dialog that its callbacks hide first. Replies share one
 * pattern: code "0000" is the success path, "700" clears the stored token and restarts at
 * LoginActivity in a fresh task, and other codes show the server's message.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView user_name;
    private EditText new_pwd, confirm_pwd;
    private TextView txt_finish;

    /**
     * The layout is set before the base onCreate runs, so the views exist before anything the base
     * class does during creation.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPayPwdActivity.this.finish();
            }
        });
        user_name = (TextView) findViewById(R.id.user_name);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
        txt_finish = (TextView) findViewById(R.id.txt_finish);
        // Only the finish button routes to onClick; the back image has its own listener above.
        txt_finish.setOnClickListener(this);
    }

    @Override
    public void loaderData() {
        showDialog(this);
        // Posts with no parameters; the reply's "date" field carries the profile as a nested JSON
        // string.
        OkGo.post("https://app.shop.example/port/user/queryuser").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                // An empty body does nothing beyond hiding the dialog.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)) {
                        // The "date" value is read as text and then parsed again into an object
                        // before the name is taken from it.
                        String date = jsonObject.getString("date");
                        JSONObject dateObj = JSONObject.parseObject(date);

                        String realName = dateObj.getString("name");
                        // An empty or missing name leaves the label as it is.
                        if (!TextUtils.isEmpty(realName)) {
                            user_name.setText(realName);
                        }
                    } else if ("700".equals(code)) {
                        // The token is cleared before LoginActivity starts, and NEW_TASK with
                        // CLEAR_TASK removes every activity in the task, so Back cannot return to
                        // a screen that needs the old session.
                        SharedPreferencesUtils.setParam(SetPayPwdActivity.this, "token", "");
                        Intent intent = new Intent(SetPayPwdActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(SetPayPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(SetPayPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                HideDialog();
                super.onError(call, response, e);
                ToastUtil.makeText(SetPayPwdActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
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
            case R.id.txt_finish:
                String newPwd = new_pwd.getText().toString();
                String confirmPwd = confirm_pwd.getText().toString();
                // Checks run in order, mismatch first and then length. For example, "123456"
                // against "123465" reports the mismatch, while "12345" in both fields fails the
                // length check. Only the length is tested here, not that the characters are
                // digits.
                if (!confirmPwd.equals(newPwd)) {
                    ToastUtil.makeText(SetPayPwdActivity.this, "两次输入不一致", Toast.LENGTH_SHORT).show();
                } else if (newPwd.length() != 6) {
                    ToastUtil.makeText(SetPayPwdActivity.this, "支付密码必须为6位数字", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(SetPayPwdActivity.this);
                    // The password is sent only as the upper-cased result of
                    // EncryptionAndDecryptUtil.EncryptionByMD5, under the tradepwd parameter.
                    OkGo.post("https://app.shop.example/port/user/usertradepwd")
                            .params("tradepwd", EncryptionAndDecryptUtil.EncryptionByMD5(newPwd).toUpperCase())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    HideDialog();
                                    if (!TextUtils.isEmpty(s)) {
                                        JSONObject jsonObject = JSONObject.parseObject(s);
                                        String code = jsonObject.getString("code");
                                        if ("0000".equals(code)) {
                                            // Success closes this screen; the server message below
                                            // is still shown.
                                            finish();
                                        } else if ("700".equals(code)) {
                                            SharedPreferencesUtils.setParam(SetPayPwdActivity.this, "token", "");
                                            Intent intent = new Intent(SetPayPwdActivity.this, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                        // Runs for every non-empty reply whatever the code, so
                                        // success, the 700 case and errors all show the server's
                                        // message.
                                        ToastUtil.makeText(SetPayPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    HideDialog();
                                    ToastUtil.makeText(SetPayPwdActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                                    super.onError(call, response, e);
                                }
                            });
                }
                break;
        }
    }
}
