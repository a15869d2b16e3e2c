/*
 * Shows the user's commission balance figures and links to the withdrawal and bill screens.
 * loaderData sends one balancequery POST and, on code "0000", fills four text views from the
 * response. Code "700" blanks the stored token and restarts at LoginActivity in a fresh task; any
 * other code shows the server's message. The withdraw button reads back text that this response
 * wrote, so its check depends on loaderData having finished successfully.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class BanlanceActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_back;
    private TextView txt_bill;
    private TextView banlance_money;
    private TextView total_money;
    private TextView month_money;
    private TextView reflect_money;
    private Button btn_reflect;

    /**
     * setContentView runs before super.onCreate, so the layout is already inflated when the base
     * class's onCreate runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_banlance);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.img_back);
        txt_bill = findViewById(R.id.txt_bill);
        banlance_money = findViewById(R.id.banlance_money);
        total_money = findViewById(R.id.total_money);
        month_money = findViewById(R.id.month_money);
        reflect_money = findViewById(R.id.reflect_money);
        btn_reflect = findViewById(R.id.btn_reflect);

        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        img_back.setOnClickListener(this);
        btn_reflect.setOnClickListener(this);
        txt_bill.setOnClickListener(this);
    }

    @Override
    public void loaderData() {
        OkGo.post("https://api.shop.example/appCommission/balancequery")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty body is ignored without any toast, and the views keep whatever
                        // text they already show.
                        if (!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                banlance_money.setText(jsonObject.getString("maxincome"));
                                total_money.setText("\uFFE5"+jsonObject.getString("maxbalance"));
                                month_money.setText("\uFFE5"+jsonObject.getString("balancemonth"));
                                reflect_money.setText("\uFFE5"+jsonObject.getString("cashbalance"));
                            }else if ("700".equals(code)){
                                // The token is overwritten with an empty string rather than
                                // removed. The NEW_TASK and CLEAR_TASK flags drop this activity
                                // and the rest of its task, so Back cannot return to the balance
                                // screen.
                                SharedPreferencesUtils.setParam(BanlanceActivity.this,"token","");
                                Intent intent = new Intent(BanlanceActivity.this,
                                        LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(BanlanceActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtil.makeText(BanlanceActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a request failure the views keep their earlier values, and only a
                        // fixed error toast is shown.
                        ToastUtil.makeText(BanlanceActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onChange(NotifyInfo info) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_reflect:
                if ("\uFFE50.00".equals(reflect_money.getText().toString())){
                    ToastUtil.makeText(this,"余额不足",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(this,ReflectActivity.class);
                    // This sends the maxincome figure from banlance_money, not the cashbalance
                    // figure shown in reflect_money.
                    intent.putExtra("balance",banlance_money.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_bill:
                Intent intent = new Intent(this,BillActivity.class);
                startActivity(intent);
                break;
        }
    }

}
