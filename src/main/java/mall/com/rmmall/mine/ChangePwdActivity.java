/*
 * One form changes either the login password or the payment password, chosen by the intent extra
 * type. Input is checked in a fixed order: old password present, confirmation matches, then a
 * length or pattern rule for the new password. Only after all checks pass are both passwords
 * MD5-hashed, upper-cased and posted through SubmitCallback to the endpoint that matches the mode.
 */
package mall.com.rmmall.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;

import mall.com.rmmall.R;
import mall.com.rmmall.api.Contans;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.intent.CommUtils;

/**
 * 修改登录密码（type "pwd"）或支付密码（type "pay"）：原密码、两次新密码
 */
public class ChangePwdActivity extends TitleActivity implements View.OnClickListener {
    private EditText old_pwd, new_pwd, confirm_pwd;
    /**
     * True only when the extra type equals "pay"; any other value or a missing extra selects the
     * login password.
     */
    private boolean pay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected String getTitleText() {
        // Reads pay, so it gives the payment title only once initVariables has run.
        return pay ? "修改支付密码" : "修改登录密码";
    }

    @Override
    public void initVariables() {
        pay = "pay".equals(getIntent().getStringExtra("type"));
    }

    @Override
    public void initView() {
        super.initView();
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passwords are not trimmed, so spaces stay part of the hashed value.
        String oldPwd = old_pwd.getText().toString();
        String newPwd = new_pwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (!confirm_pwd.getText().toString().equals(newPwd)) {
            ToastUtil.makeText(this, "两次输入不一致", Toast.LENGTH_SHORT).show();
        } else if (pay && newPwd.length() != 6) {
            ToastUtil.makeText(this, "支付密码必须为6位数字", Toast.LENGTH_SHORT).show();
        } else if (!pay && !CommUtils.isPwd(newPwd)) {
            ToastUtil.makeText(this, "密码应为6-16位字母和数字组合", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(this);
            // The endpoint follows pay, and the server receives the upper-cased MD5 output of each
            // password instead of the plain text.
            OkGo.post(Contans.BASE_URL + (pay ? Contans.CHANGEPAYPWD : Contans.CHANGEPWD))
                    .params("oldpwd", EncryptionAndDecryptUtil.EncryptionByMD5(oldPwd).toUpperCase())
                    .params("newpwd", EncryptionAndDecryptUtil.EncryptionByMD5(newPwd).toUpperCase())
                    .execute(new SubmitCallback(this));
        }
    }
}
