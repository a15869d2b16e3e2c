/*
 * Trade-password check with two outcomes. When the password field is full, its upper-cased MD5 is
 * posted for verification. On success, either the settlement-card add page opens (no type extra)
 * or pay() submits an order; pay() picks one of two payment endpoints by type and, on success,
 * broadcasts paySuccess through NotifyCenterHelper and closes. Both callbacks treat 0000 as
 * success and 700 as an expired login that clears the token and restarts at LoginActivity.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.api.Contans;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.EncryptionAndDecryptUtil;
import mall.com.rmmall.utils.PasswordEditText;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.event.helper.NotifyCenterHelper;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

//验证交易密码：无type时进入添加结算卡页面，type为yt/rh时支付订单
public class SettlementPayActivity extends BaseActivity implements View.OnClickListener {
    private PasswordEditText pwd;
    /**
     * All four are read from the intent in initVariables. A null type selects the card-add path,
     * and orderNo, coumer and settle are used only by pay().
     */
    private String type, orderNo, coumer, settle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout comes before super.onCreate, so the views exist when BaseActivity.onCreate
        // runs.
        setContentView(R.layout.activity_consumer_pay);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {
        type = getIntent().getStringExtra("type");
        orderNo = getIntent().getStringExtra("orderNo");
        coumer = getIntent().getStringExtra("coumer");
        settle = getIntent().getStringExtra("settle");
    }

    @Override
    public void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        pwd = (PasswordEditText) findViewById(R.id.password);
        // Fires once the PasswordEditText is full, with the full password as the argument, so no
        // submit button is needed.
        pwd.setOnPasswordFullListener(new PasswordEditText.PasswordFullListener() {
            @Override
            public void passwordFull(String password) {
                showDialog(SettlementPayActivity.this);
                OkGo.post("https://app.shop.example/port/user/verifytradepwd")
                        .params("tradepwd", EncryptionAndDecryptUtil.EncryptionByMD5(password).toUpperCase())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                HideDialog();
                                // An empty body only hides the dialog and does not clear the
                                // field.
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = JSONObject.parseObject(s);
                                    String code = jsonObject.getString("code");
                                    if ("0000".equals(code)) {
                                        // The field is cleared on success, so coming back to this
                                        // page asks for the password again.
                                        pwd.setText("");
                                        // Any non-null type, not just yt or rh, goes to pay().
                                        if (type == null) {
                                            startActivity(new Intent(SettlementPayActivity.this, SettlementCardAddActivity.class));
                                        } else {
                                            pay();
                                        }
                                    } else if ("700".equals(code)) {
                                        SharedPreferencesUtils.setParam(SettlementPayActivity.this, "token", "");
                                        startActivity(new Intent(SettlementPayActivity.this, LoginActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    } else {
                                        // A wrong password or other failure clears the field and
                                        // shows the server message.
                                        pwd.setText("");
                                        ToastUtil.makeText(SettlementPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                HideDialog();
                                // The field is cleared on error too, so the next full entry
                                // triggers a new check.
                                pwd.setText("");
                                ToastUtil.makeText(SettlementPayActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    //易通 / 融汇 付款
    private void pay() {
        showDialog(this);
        // Type yt sends orderNo, coumer and settle as merchantOrderNo, payBankCode and
        // payClostBankCode. Any other type uses RONGHUISUBMIT with orderNum, creditCardNo and
        // accountNo; for example, type rh with orderNo A1 posts orderNum=A1.
        PostRequest request = "yt".equals(type)
                ? OkGo.post("https://app.server.example/" + Contans.YTPAY).params("merchantOrderNo", orderNo)
                .params("payBankCode", coumer).params("payClostBankCode", settle)
                : OkGo.post("https://app.server.example/" + Contans.RONGHUISUBMIT).params("orderNum", orderNo)
                .params("creditCardNo", coumer).params("accountNo", settle);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)) {
                        ToastUtil.makeText(SettlementPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Listeners are notified before this page finishes.
                        NotifyCenterHelper.getInstance().paySuccess();
                        finish();
                    } else if ("700".equals(code)) {
                        SharedPreferencesUtils.setParam(SettlementPayActivity.this, "token", "");
                        startActivity(new Intent(SettlementPayActivity.this, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else {
                        // Failure keeps the page open; the password field was already cleared
                        // after verification.
                        ToastUtil.makeText(SettlementPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                HideDialog();
                ToastUtil.makeText(SettlementPayActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Closes when this event arrives; getObserverEventType returns the same name.
        if (notifyInfo.getEventType().equals("mall.add.settlement")) {
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.add.settlement"};
    }

    @Override
    public void onClick(View v) {
        // Only img_back is registered, so any click here closes the page.
        finish();
    }
}
