/*
 * Final payment page: it reads the order number, order type and amount type from the intent and
 * shows the order number. The pay button posts the order number to one of three paths. On code
 * 0000 it calls NotifyCenterHelper.paySuccess and closes; on 700 it clears the saved token and
 * restarts at login; other codes and network errors show a toast.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.api.Contans;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.helper.NotifyCenterHelper;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单最终确认支付
 */
public class OrderPayActivity extends TitleActivity implements View.OnClickListener {

    /**
     * These defaults are overwritten in initVariables, where getStringExtra gives null for any
     * extra the caller left out.
     */
    private String orderNumber = "";//订单编号
    private String type = "";//订单类型
    private String moneyType = "";//大额/小额

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected String getTitleText() {
        return "确认支付";
    }

    @Override
    public void initVariables() {
        // Read in initVariables so the values are set before initView shows orderNumber.
        orderNumber = getIntent().getStringExtra("orderNumber");
        type = getIntent().getStringExtra("type");
        moneyType = getIntent().getStringExtra("moneyType");
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.order_number)).setText(orderNumber);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any type other than "perfect" uses ORDERPAYSUBMIT; "perfect" with moneyType "little"
        // uses LITTLEORDERPAY; "perfect" with any other moneyType, null included, uses
        // PERFECTORDERSUBMIT. Calling equals on the literal keeps null extras from throwing.
        String path = !"perfect".equals(type) ? Contans.ORDERPAYSUBMIT
                : "little".equals(moneyType) ? Contans.LITTLEORDERPAY : Contans.PERFECTORDERSUBMIT;
        // Each tap sends its own request, with the dialog shown while it runs.
        showDialog(this);
        OkGo.post("https://app.mallpay.example/" + path)
                .params("merchantOrderNo", orderNumber)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                ToastUtil.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                // paySuccess is called before finish, while this activity is still
                                // alive.
                                NotifyCenterHelper.getInstance().paySuccess();
                                finish();
                            } else if ("700".equals(code)) {
                                // Only the stored token is cleared here; the header already set in
                                // OkGo is not changed by this line.
                                SharedPreferencesUtils.setParam(OrderPayActivity.this, "token", "");
                                Intent intent = new Intent(OrderPayActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(OrderPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(OrderPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(OrderPayActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }
}
