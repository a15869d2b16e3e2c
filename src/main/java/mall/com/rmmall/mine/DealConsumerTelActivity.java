/*
 * Screen with a back button and a password-style entry whose completed input is echoed in a toast
 * as bullets followed by a success message; nothing is sent or stored.
 */
package mall.com.rmmall.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.PasswordEditText;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;

public class DealConsumerTelActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private PasswordEditText password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_deal_consumer_tel);
        super.onCreate(savedInstanceState);
        // initView is called directly here, after the layout is in place, to bind the back button
        // and the entry listener.
        initView();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        password = (PasswordEditText) findViewById(R.id.password);
        img_back.setOnClickListener(this);
        password.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                // The regex "." turns each character into a bullet, so "123456" becomes six
                // bullets before the message and the digits are never shown.
                ToastUtil.makeText(DealConsumerTelActivity.this, password.replaceAll(".", "\u2022") + "添加成功", Toast.LENGTH_SHORT).show();
            }
        });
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
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
