/*
 * Real-name verification form. On submit, the trimmed name and ID number are checked for
 * emptiness. If both are present, they are posted as realname and idcard to the NAMEAUTHENTICATION
 * endpoint while a progress dialog shows. SubmitCallback then hides the dialog, toasts the server
 * message and closes the page on success.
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
import mall.com.rmmall.utils.com_toast.ToastUtil;

/**
 * 实名认证：姓名和身份证号
 */
public class AuthenticationNameActivity extends TitleActivity implements View.OnClickListener {
    private EditText ed_name, ed_idcard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_name;
    }

    @Override
    protected String getTitleText() {
        return "实名认证";
    }

    @Override
    public void initView() {
        super.initView();
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_idcard = (EditText) findViewById(R.id.ed_idcard);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = ed_name.getText().toString().trim();
        String idcard = ed_idcard.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty and gets the
        // toast instead of a request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
            ToastUtil.makeText(this, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
        } else {
            // SubmitCallback dismisses this dialog on both success and error.
            showDialog(this);
            OkGo.post(Contans.BASE_URL + Contans.NAMEAUTHENTICATION)
                    .params("realname", name)
                    .params("idcard", idcard)
                    .execute(new SubmitCallback(this));
        }
    }
}
