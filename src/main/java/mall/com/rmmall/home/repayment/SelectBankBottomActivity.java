/*
 * Shows the user's saved bank cards in a full-screen list and, when one is tapped, asks the server
 * how to proceed with that card. loaderData rebuilds payBanks from the card-list reply field by
 * field. The adapter shares that same list, so a click's position indexes the entry that was
 * shown. The activation reply's type picks the next screen, and this screen closes after
 * navigating. Code 700 in either reply blanks the token and restarts at login. The add button
 * opens the screen for adding a card.
 */
package mall.com.rmmall.home.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import mall.com.rmmall.adapter.PayBnaksAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.home.BindBank;
import mall.com.rmmall.mine.DealConsumerAddActivity;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * des:选择支付银行卡
 */

public class SelectBankBottomActivity extends BaseActivity {

    private LinearLayout ll_cancel; //取消按钮
    private RecyclerView rv_banks; //显示银行卡信息
    /**
     * Same list instance the adapter holds. loaderData clears and refills it in place, so
     * notifying the adapter is enough to redraw.
     */
    private List<SettlementModel> payBanks = new ArrayList<>(); //银行卡列表集合
    private PayBnaksAdapter adapter;
    /**
     * Opens the card-adding screen and leaves this list open underneath.
     */
    private Button btn_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the window is sized to MATCH_PARENT in both directions before the
        // base class's onCreate runs.
        setContentView(R.layout.activity_select_pay);
        //窗口铺满屏幕
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBankBottomActivity.this, DealConsumerAddActivity.class);
                startActivity(intent);
            }
        });
        rv_banks = (RecyclerView) findViewById(R.id.rv_banks);
        rv_banks.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for the card list.
        rv_banks.setNestedScrollingEnabled(false);
        adapter = new PayBnaksAdapter(this);
        // The adapter is given payBanks while it is still empty. Rows appear once loaderData
        // refills that list and notifies.
        adapter.setData(payBanks);
        rv_banks.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new PayBnaksAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                //激活
                showDialog(SelectBankBottomActivity.this);
                // The tapped card's account number is sent as payBankCode. position is read from
                // payBanks, the list the adapter displays.
                OkGo.post("https://app.mallpay.example/pay/appScheduledtaskOrder/queryActivated").params("payBankCode", payBanks.get(position).getBankaccountno()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if("0000".equals(code)){
                                String type = jsonObject.getString("type");
                                // Type 3 passes the reply's html string to BindBank under the key
                                // str. Type 5 passes the card's account number to
                                // AutomaticRepaymentActivity under the key card. Both finish this
                                // screen. Any other type on code 0000 leaves the screen open with
                                // nothing shown.
                                if("3".equals(type)){
                                    String html = jsonObject.getString("html");
                                    Intent intent  = new Intent(SelectBankBottomActivity.this, BindBank.class);
                                    intent.putExtra("str", html);
                                    startActivity(intent);
                                    finish();
                                } else if("5".equals(type)){
                                    Intent intent = new Intent(SelectBankBottomActivity.this, AutomaticRepaymentActivity.class);
                                    intent.putExtra("card", payBanks.get(position).getBankaccountno());
                                    startActivity(intent);
                                    finish();
                                }
                            } else if("700".equals(code)){
                                // Code 700 blanks the stored token and starts login with NEW_TASK
                                // and CLEAR_TASK, which removes this screen from the back stack.
                                SharedPreferencesUtils.setParam(SelectBankBottomActivity.this, "token", "");
                                Intent intent  = new Intent(SelectBankBottomActivity.this, LoginActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(SelectBankBottomActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else{
                                // Other codes keep the screen open and show the server's message.
                                ToastUtil.makeText(SelectBankBottomActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(SelectBankBottomActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
            }
        });
    }

    /**
     * Requests the card list with type 0, an empty account number and account type 1, then
     * rebuilds payBanks from the reply.
     */
    @Override
    public void loaderData() {
        //获取支付银行卡
        OkGo.post("https://app.mallpay.example/port/bankaccount/querycardlist").params("type","0").
                params("bankaccountno","").params("bankaccounttype", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // The list is emptied as soon as any reply arrives, so a successful reply
                        // replaces the earlier cards rather than adding to them.
                        payBanks.clear();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if("0000".equals(code)){
                                // In this reply the cards are read from the key date, not data as
                                // in the other requests.
                                JSONArray ary = jsonObject.getJSONArray("date");
                                // Each element is copied into a new SettlementModel.
                                // bankaccounttype, isdefault, isauth and isdelete are read with
                                // getInteger, and the other fields are read as strings.
                                for (int i = 0; i < ary.size(); i++) {
                                    JSONObject resultObj = ary.getJSONObject(i);
                                    SettlementModel model = new SettlementModel();
                                    model.setBankaccountname(resultObj.getString("bankaccountname"));
                                    model.setSerialversionuid(resultObj.getString("serialversionuid"));
                                    model.setBankaccounttype( resultObj.getInteger("bankaccounttype"));
                                    model.setId(resultObj.getString("id"));
                                    model.setIsdefault(resultObj.getInteger("isdefault"));
                                    model.setLoginname(resultObj.getString("loginname"));
                                    model.setIsauth( resultObj.getInteger("isauth"));
                                    model.setTel(resultObj.getString("tel"));
                                    model.setType(resultObj.getString("type"));
                                    model.setIsdelete(resultObj.getInteger("isdelete"));
                                    model.setBankname(resultObj.getString("bankname"));
                                    model.setBankcode(resultObj.getString("bankcode"));
                                    model.setBankaccountno( resultObj.getString("bankaccountno"));
                                    model.setUserno( resultObj.getString("userno"));
                                    model.setCreatetime( resultObj.getString("createtime"));
                                    // Every card starts unselected.
                                    model.setSelector(false);
                                    payBanks.add(model);
                                }
                                // A single notify after the loop redraws all the rebuilt rows at
                                // once.
                                adapter.notifyDataSetChanged();
                            } else if("700".equals(code)){
                                SharedPreferencesUtils.setParam(SelectBankBottomActivity.this, "token", "");
                                Intent intent  = new Intent(SelectBankBottomActivity.this, LoginActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(SelectBankBottomActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else{
                                ToastUtil.makeText(SelectBankBottomActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request hides the dialog, runs the base error handling and
                        // shows a fixed message. The list keeps its current contents.
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(SelectBankBottomActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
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
}
