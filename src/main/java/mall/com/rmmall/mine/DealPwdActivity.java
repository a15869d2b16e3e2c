/*
 * Password and account settings menu: each row opens another screen and tags the Intent with a
 * "type" extra telling that screen which variant to run. Two rows share ChangePwdActivity and
 * differ only by that extra, "pwd" from the change_pwd row and "pay" from the change_pay_pwd row.
 * The screen keeps no state and loads no data.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mall.com.rmmall.ForgetPwdActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.event.NotifyInfo;

//密码设置页面
public class DealPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView change_pwd,get_pwd,set_pay_pwd,change_pay_pwd,change_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deal_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        change_pwd= (TextView) findViewById(R.id.change_pwd);
        get_pwd= (TextView) findViewById(R.id.get_pwd);
        set_pay_pwd= (TextView) findViewById(R.id.set_pay_pwd);
        change_pay_pwd= (TextView) findViewById(R.id.change_pay_pwd);
        change_name= (TextView) findViewById(R.id.change_name);
        change_pwd.setOnClickListener(this);
        get_pwd.setOnClickListener(this);
        set_pay_pwd.setOnClickListener(this);
        change_pay_pwd.setOnClickListener(this);
        // Every row routes through onClick below, which branches on the view id.
        change_name.setOnClickListener(this);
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
            case R.id.change_pwd:
                // ChangePwdActivity is reused for both change rows, and the "type" extra is the
                // only thing telling the two launches apart, so the values here and in the
                // change_pay_pwd case must differ.
                Intent change_pwd_intent=new Intent(DealPwdActivity.this,ChangePwdActivity.class);
                change_pwd_intent.putExtra("type","pwd");
                startActivity(change_pwd_intent);
                break;
            case R.id.get_pwd:
                // The get_pwd row opens ForgetPwdActivity tagged "changePwd" rather than a value
                // named after the row.
                Intent changePwd=new Intent(DealPwdActivity.this,ForgetPwdActivity.class);
                changePwd.putExtra("type","changePwd");
                startActivity(changePwd);
                break;
            case R.id.set_pay_pwd:
                // The set_pay_pwd row starts SetPayPwdOneActivity tagged "changePay".
                Intent changePay=new Intent(DealPwdActivity.this,SetPayPwdOneActivity.class);
                changePay.putExtra("type","changePay");
                startActivity(changePay);
                break;
            case R.id.change_pay_pwd:
                Intent pay_pwd_intent=new Intent(DealPwdActivity.this,ChangePwdActivity.class);
                pay_pwd_intent.putExtra("type","pay");
                startActivity(pay_pwd_intent);
                break;
            case R.id.change_name:
                // The change_name row goes to PwdGetOneActivity, tagged "changeName".
                Intent changeName=new Intent(DealPwdActivity.this,PwdGetOneActivity.class);
                changeName.putExtra("type","changeName");
                startActivity(changeName);
                break;
        }
    }
}
