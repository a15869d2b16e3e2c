/*
 * Screen with a tel field, a password-style entry and a next button: a completed entry is echoed
 * in a toast as bullets, and next clears the entry before opening DealTelNewActivity. Nothing is
 * verified or sent from here.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.PasswordEditText;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;

public class DealTelActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tel;
    private PasswordEditText password;
    private Button btn_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_deal_tel);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        // tel is only looked up; nothing in this class writes to it.
        tel= (TextView) findViewById(R.id.tel);
        password= (PasswordEditText) findViewById(R.id.password);
        btn_next= (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        password.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                // Each character becomes a bullet, so a six-digit entry shows six bullets and no
                // digits.
                ToastUtil.makeText(DealTelActivity.this, password.replaceAll(".", "\u2022"), Toast.LENGTH_SHORT).show();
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
            case R.id.btn_next:
                // Next opens DealTelNewActivity whether or not the entry was filled; the entry is
                // cleared first, so returning here shows it empty.
                password.setText("");
                Intent next=new Intent(DealTelActivity.this,DealTelNewActivity.class);
                startActivity(next);
                break;
        }
    }
}
