/*
 * Shows the user's current membership tier alongside the price and scan rate of three purchasable
 * tiers, and starts a payment for the tier the user picks. loaderData posts to the tier-list
 * endpoint, then fills in the name and tier label and stores the level and list fields. onClick
 * compares level with the tier a button offers and calls recharge with index 0, 1 or 2. recharge
 * posts an order built from that list entry and opens the returned payment URL in
 * TestRechargeActivity. Each request shows a loading dialog that its success and error callbacks
 * hide.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.TestRechargeActivity;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.model.UpdateModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back,vip_pt;
    private TextView first_vip_money, first_vip_name, first_vip_rate, second_vip_money, second_vip_name, second_vip_rate, three_vip_money, three_vip_name, three_vip_rate, vip_name, vip_number;
    private Button btn_rg_recharge, btn_ck_recharge, btn_recharge;
    /**
     * Tier entries parsed from the response's "date" field. It stays null until loaderData
     * succeeds, and recharge indexes into it by tier position.
     */
    private List<UpdateModel> list;
    /**
     * Current tier code taken from "userlevel". onClick compares it with "1", "2" and "3", and
     * while it is null every purchase button falls through to recharge.
     */
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        vip_pt = (ImageView) findViewById(R.id.vip_pt);
        first_vip_money = (TextView) findViewById(R.id.first_vip_money);
        first_vip_rate = (TextView) findViewById(R.id.first_vip_rate);
        second_vip_money = (TextView) findViewById(R.id.second_vip_money);
        second_vip_rate = (TextView) findViewById(R.id.second_vip_rate);
        three_vip_money = (TextView) findViewById(R.id.three_vip_money);
        three_vip_rate = (TextView) findViewById(R.id.three_vip_rate);
        vip_name = (TextView) findViewById(R.id.vip_name);
        vip_number = (TextView) findViewById(R.id.vip_number);
        btn_rg_recharge = (Button) findViewById(R.id.btn_rg_recharge);
        btn_rg_recharge.setOnClickListener(this);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        btn_ck_recharge = (Button) findViewById(R.id.btn_ck_recharge);
        btn_ck_recharge.setOnClickListener(this);
    }

    @Override
    public void loaderData() {
        showDialog(this);
        OkGo.post("https://app.shop.example/appCommission/querylevellist").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    // "0000" means success. Any other code leaves the screen's texts as they were.
                    if ("0000".equals(code)) {
                        vip_name.setText(jsonObject.getString("realname"));
                        vip_number.setText(jsonObject.getString("userlevelname"));
                        level=jsonObject.getString("userlevel");
                        String date = jsonObject.getString("date");
                        // The tier array arrives as JSON text under the key "date" and is parsed
                        // into UpdateModel objects.
                        list= JSONArray.parseArray(date, UpdateModel.class);
                        // three membership tiers are shown
                        if(list != null && list.size() >= 3){
                            // The size check skips filling the rows when fewer than three tiers
                            // come back, so get(2) cannot go out of range. The list is kept either
                            // way for recharge.
                            first_vip_money.setText("￥"+list.get(0).getMoney());
                            first_vip_rate.setText("扫码费率："+list.get(0).getRate());
                            second_vip_money.setText("￥"+list.get(1).getMoney());
                            second_vip_rate.setText("扫码费率："+list.get(1).getRate());
                            three_vip_money.setText("￥"+list.get(2).getMoney());
                            three_vip_rate.setText("扫码费率："+list.get(2).getRate());
                        }
                    } else if ("700".equals(code)) {
                        // Code "700" ends the session. The stored token is blanked, and
                        // LoginActivity starts in a cleared task, dropping this screen from the
                        // back stack, before the server's message is shown.
                        SharedPreferencesUtils.setParam(UpdateActivity.this, "token", "");
                        Intent intent = new Intent(UpdateActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(UpdateActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(UpdateActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The dialog is dismissed before the toast so a failed load does not leave the
                // screen blocked.
                HideDialog();
                ToastUtil.makeText(UpdateActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View view) {
        // Each purchase button buys one tier, at index 0, 1 or 2 of list, and shows a toast
        // instead when level is already that tier or higher. For example, level "2" refuses the
        // first two buttons, but btn_ck_recharge still calls recharge(2).
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.btn_rg_recharge:
                if ("1".equals(level)) {
                    ToastUtil.makeText(UpdateActivity.this, "您已是黄金会员", Toast.LENGTH_SHORT).show();
                }else if ("2".equals(level)) {
                    ToastUtil.makeText(UpdateActivity.this, "您已是白金会员", Toast.LENGTH_SHORT).show();
                }else if ("3".equals(level)) {
                    ToastUtil.makeText(UpdateActivity.this, "您已是最高等级", Toast.LENGTH_SHORT).show();
                }else{
                    recharge(0);
                }
                break;
            case R.id.btn_recharge:
                if ("2".equals(level)) {
                    ToastUtil.makeText(UpdateActivity.this, "您已是白金会员", Toast.LENGTH_SHORT).show();
                }else if ("3".equals(level)) {
                    ToastUtil.makeText(UpdateActivity.this, "您已是最高等级", Toast.LENGTH_SHORT).show();
                }else{
                    recharge(1);
                }
                break;
            case R.id.btn_ck_recharge:
                if ("3".equals(level)) {
                    ToastUtil.makeText(UpdateActivity.this, "您已是钻石会员", Toast.LENGTH_SHORT).show();
                }else{
                    recharge(2);
                }
                break;
        }
    }

    /**
     * Starts a payment for the tier at position. It returns without a request or message if the
     * tier list has not loaded or has no such entry, for example position 2 with a two-item list.
     */
    public void recharge(int position){
        if (list == null || list.size() <= position) {
            return;
        }
        showDialog(this);
        PostRequest request = OkGo.post("https://app.shop.example/Sleepily/creatPay");
        // Amount, product name and level all come from the same tier entry. The user is identified
        // by BaseApplication.namePhone with type "PHONE", and the remaining fields are sent empty.
        request.params("orderAmount",list.get(position).getMoney())
                .params("userNo", BaseApplication.namePhone)
                .params("userType","PHONE")
                .params("goodsName",list.get(position).getPayProductName())
                .params("goodsDesc","")
                .params("cardType","")
                .params("memo","")
                .params("level",list.get(position).getLevel())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)){
                            String url = s.replaceAll("\\\\", "");
                            Intent intent = new Intent(UpdateActivity.this, TestRechargeActivity.class);
                            intent.putExtra("payUrl", url.substring(1, url.length() - 1));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Hides the dialog before the error toast, matching the success path, so
                        // the screen is never left behind a spinner.
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(UpdateActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
