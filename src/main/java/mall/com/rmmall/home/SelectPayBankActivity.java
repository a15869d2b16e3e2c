/*
 * Lists the user's payout cards so that one can be picked for a withdrawal and returned to the
 * caller. loaderData fetches the cards, using the same endpoint and parameters as ReflectActivity,
 * into payBanks, the list given to the adapter in initView, and then refreshes the adapter.
 * Confirming reads the adapter's selected position, sends back the bank name, full account number
 * and bank code with result code 2, and finishes. The close and add-card actions finish without a
 * result.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.SelectBankPayAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.mine.AddBankActivity;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Describe:提现选择支付银行卡
 */
public class SelectPayBankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_close;
    private RecyclerView rv_pay_bank;
    private SelectBankPayAdapter adapter;
    private LinearLayout add_bank;
    private Button btn_next;
    /**
     * Handed to the adapter once in initView and then filled in place by loaderData; it stays
     * empty until a successful response arrives.
     */
    private List<SettlementModel> payBanks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_pay_bank);
        // Stretches the window to the full screen width and height; this is done after the layout
        // is set and before the base onCreate.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        rv_pay_bank = (RecyclerView) findViewById(R.id.rv_pay_bank);
        add_bank = (LinearLayout) findViewById(R.id.add_bank);
        add_bank.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        adapter =new SelectBankPayAdapter(this);
        rv_pay_bank.setLayoutManager(new LinearLayoutManager(this));
        rv_pay_bank.setNestedScrollingEnabled(false);
        rv_pay_bank.setAdapter(adapter);
        // The adapter gets the list before it is filled; the notifyDataSetChanged call in
        // onSuccess makes the later contents show.
        adapter.setData(payBanks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loaderData() {
        showDialog(this);
        OkGo.post("https://api.shop.example/port/bankaccount/querycardlist")
                .params("type","1")
                .params("bankaccountno","")
                .params("bankaccounttype","2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // Cleared before parsing so that a reload replaces the list rather than
                        // extending it.
                        payBanks.clear();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                JSONArray ary = jsonObject.getJSONArray("date");
                                for (int i = 0; i < ary.size(); i++) {
                                    JSONObject resultObj = ary.getJSONObject(i);
                                    SettlementModel model =new SettlementModel();
                                    model.setBankaccountname(resultObj.getString("bankaccountname"));
                                    model.setSerialversionuid(resultObj.getString("serialversionuid"));
                                    model.setBankaccounttype(resultObj.getInteger("bankaccounttype"));
                                    model.setId(resultObj.getString("id"));
                                    model.setIsdefault(resultObj.getInteger("isdefault"));
                                    model.setLoginname(resultObj.getString("loginname"));
                                    model.setIsauth(resultObj.getInteger("isauth"));
                                    model.setTel(resultObj.getString("tel"));
                                    model.setType(resultObj.getString("type"));
                                    model.setIsdelete(resultObj.getInteger("isdelete"));
                                    model.setBankaccountno(resultObj.getString("bankaccountno"));
                                    model.setBankname(resultObj.getString("bankname"));
                                    model.setBankcode(resultObj.getString("bankcode"));
                                    model.setUserno(resultObj.getString("userno"));
                                    model.setCreatetime(resultObj.getString("createtime"));
                                    model.setSelector(false);
                                    payBanks.add(model);
                                }
                                // Refreshes the adapter only after the whole list is built.
                                adapter.notifyDataSetChanged();
                            }else if("700".equals(code)){//token出错
                                // Performs the same session reset as ReflectActivity: the token is
                                // blanked, the task is cleared and the login screen is opened.
                                SharedPreferencesUtils.setParam(SelectPayBankActivity.this, "token", "");
                                Intent intent =new Intent(SelectPayBankActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(SelectPayBankActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                ToastUtil.makeText(SelectPayBankActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(SelectPayBankActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.add_bank:
                // This screen is closed before the add-card screen starts, so backing out of
                // AddBankActivity returns to the withdrawal screen, which gets a canceled result
                // and keeps its card unchanged.
                finish();
                Intent intent =new Intent(this,AddBankActivity.class);
                intent.putExtra("intentType","reflect");
                startActivity(intent);
                break;
            case R.id.btn_next:
                // Guards the get below; with no cards, the user is asked to add one instead.
                if(payBanks.size()>0){
                    // The adapter tracks which row is selected, and that position indexes
                    // payBanks, the same list the adapter displays.
                    int selectedPos = adapter.getSelectedPos();
                    SettlementModel settlementModel = payBanks.get(selectedPos);
                    Intent backIntent =new Intent();
                    backIntent.putExtra("bankName",settlementModel.getBankname());
                    // The full account number is sent as "endNum"; ReflectActivity cuts it to the
                    // last four digits for display and forwards it whole.
                    backIntent.putExtra("endNum",settlementModel.getBankaccountno());
                    backIntent.putExtra("bankCode",settlementModel.getBankcode());
                    // Result code 2 is the value ReflectActivity checks for, together with request
                    // code 1.
                    setResult(2,backIntent);
                    finish();
                }else {
                    ToastUtil.makeText(this, "请先添加银行卡", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
