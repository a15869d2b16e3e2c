/*
 * Menu screen for the repayment feature. All five tappable views go through one onClick switch.
 * New plan opens the bank-card picker, display opens the repayment order list, and account
 * management opens the consumer screen. The explanation entry first fetches HTML from the server
 * and shows it in a confirmation screen only on success. Code 700 in that reply blanks the stored
 * token and restarts at login.
 */
package mall.com.rmmall.home.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.mine.DealConsumerActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <pre>
 *     des   : 代还首页
 * </pre>
 */

public class SubstituteActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_back; //返回
    private LinearLayout ll_plan;//新建计划
    private LinearLayout ll_display; //展示计划
    private LinearLayout ll_manager; //帐号管理
    private LinearLayout ll_explain; //代还说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substitute);
    }

    @Override
    public void initVariables() {

    }

    /**
     * All five views use this activity as their click listener, so a new view needs its own case
     * in onClick.
     */
    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        ll_plan.setOnClickListener(this);
        ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
        ll_manager.setOnClickListener(this);
        ll_display = (LinearLayout) findViewById(R.id.ll_display);
        ll_display.setOnClickListener(this);
        ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
        ll_explain.setOnClickListener(this);
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo info) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        // intent stays null in the back and explanation cases, which start no activity here.
        Intent intent = null;
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_plan:
                intent = new Intent(this, SelectBankBottomActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_display:
                //还款进度界面
                intent = new Intent(this, RepaymentListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_manager:
                intent = new Intent(this, DealConsumerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_explain:
                // The explanation screen is not opened here; getConfirm fetches its content first.
                getConfirm();
                break;
        }
    }

    /**
     * Posts with no parameters. On code 0000, the reply's html string goes to CofirmActivity under
     * the key str.
     */
    public void getConfirm(){
        showDialog(this);
        OkGo.post("https://app.mallpay.example/pay/appScheduledtaskOrder/queryDirection").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if(!TextUtils.isEmpty(s)){
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if("0000".equals(code)){
                        String html = jsonObject.getString("html");
                        Intent intent  = new Intent(SubstituteActivity.this, CofirmActivity.class);
                        intent.putExtra("str", html);
                        startActivity(intent);
                    } else if("700".equals(code)){
                        // Code 700 blanks the token and starts login with NEW_TASK and CLEAR_TASK,
                        // clearing the back stack that includes this menu.
                        SharedPreferencesUtils.setParam(SubstituteActivity.this, "token", "");
                        Intent intent  = new Intent(SubstituteActivity.this, LoginActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(SubstituteActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else{
                        // Other codes show the server's message and stay on the menu.
                        ToastUtil.makeText(SubstituteActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request hides the dialog and shows a fixed message without navigating.
                HideDialog();
                ToastUtil.makeText(SubstituteActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                super.onError(call, response, e);
            }
        });

    }


}
