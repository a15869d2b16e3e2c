/*
 * Second step of changing the phone number. One click handler serves both the get-code and submit
 * buttons, and it validates the new number first for either. Get-code posts the number with an MD5
 * sign to VERIFICATION and keeps the page open. Submit posts the number and code to CHANGENAME and
 * closes the page on success.
 */
package mall.com.rmmall.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;

import mall.com.rmmall.R;
import mall.com.rmmall.api.Contans;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.intent.CommUtils;

/**
 * 修改手机号第二步：新手机号和发到新手机号的验证码
 */
public class DealTelNewActivity extends TitleActivity implements View.OnClickListener {
    private EditText ed_tel, ed_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deal_tel_new;
    }

    @Override
    protected String getTitleText() {
        return "修改手机号";
    }

    @Override
    public void initView() {
        super.initView();
        ed_tel = (EditText) findViewById(R.id.ed_tel);
        ed_code = (EditText) findViewById(R.id.ed_code);
        findViewById(R.id.getCode).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String tel = ed_tel.getText().toString();
        String code = ed_code.getText().toString();
        // Both buttons need a valid number, meaning length 11 plus CommUtils.isPhone; a 10-digit
        // entry, for example, only toasts.
        if (tel.length() != 11 || !CommUtils.isPhone(tel)) {
            ToastUtil.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.getCode) {
            showDialog(this);
            // The sign is the phone number followed by three key parts joined in this order, then
            // upper-case MD5. Changing the order changes the sign.
            String sign = tel + BaseApplication.getKey(CommUtils.onePwd) + CommUtils.getKey(CommUtils.twoPwd) + CommUtils.getKey(BaseApplication.threePwd);
            OkGo.post(Contans.BASE_URL + Contans.VERIFICATION)
                    .params("name", tel)
                    .params("sign", EncryptionAndDecryptUtil.EncryptionByMD5(sign).toUpperCase())
                    .execute(new SubmitCallback(this) {
                        // This empty override keeps the page open after a successful code request
                        // so the code can be entered; the message toast still shows.
                        @Override
                        protected void onOk() {
                        }
                    });
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.makeText(this, "手机验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(this);
            OkGo.post(Contans.BASE_URL + Contans.CHANGENAME).params("tel", tel).params("code", code).execute(new SubmitCallback(this));
        }
    }
}
