/*
 * Account-name change form. The trimmed name must be non-empty; it is then posted as name to
 * CHANGENAME while a progress dialog shows. SubmitCallback toasts the server message and closes
 * the page on success.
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
 * 修改账户名（type "changeName"）
 */
public class PwdGetOneActivity extends TitleActivity implements View.OnClickListener {
    private EditText ed_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_name;
    }

    @Override
    protected String getTitleText() {
        return "修改账户名";
    }

    @Override
    public void initView() {
        super.initView();
        ed_name = (EditText) findViewById(R.id.ed_name);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = ed_name.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and rejected before any request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.makeText(this, "账户名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            showDialog(this);
            OkGo.post(Contans.BASE_URL + Contans.CHANGENAME).params("name", name).execute(new SubmitCallback(this));
        }
    }
}
