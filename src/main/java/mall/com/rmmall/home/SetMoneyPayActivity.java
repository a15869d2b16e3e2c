/*
 * Lets the user pick a settlement card for an amount and start a payment order with it. The amount
 * arrives as the "money" intent extra. loaderData fetches the user's cards into dealBanks, which
 * feeds the visible rv_select_pay list through dealAdapter. Pressing next reads the adapter's
 * selected position and posts the amount with that card's account number. On success it hands the
 * amount, card number and returned url to GetMoneyActivity and closes. A response code of "700"
 * blanks the stored token and restarts the task at the login screen; other codes other than "0000"
 * only show the server message.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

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

public class SetMoneyPayActivity extends BaseActivity implements View.OnClickListener{

    private TextView bankTitle,title2;
    private ImageView finish;
    private TextView txt_add_bank;
    private Button btn_next;
    private RecyclerView rv_select_bank,rv_select_pay;
    /**
     * adapter is bound to payBanks on the hidden rv_select_bank, and dealAdapter is bound to
     * dealBanks on rv_select_pay. btn_next uses dealAdapter's selected position to index
     * dealBanks.
     */
    private SelectBankPayAdapter adapter,dealAdapter;
    /**
     * The same list instances are handed to their adapters in initView and are later cleared and
     * refilled in place rather than replaced.
     */
    private List<SettlementModel> payBanks=new ArrayList<>();
    private List<SettlementModel> dealBanks=new ArrayList<>();
    /**
     * Filled from the "money" extra in initVariables and sent unchanged as orderAmount and as the
     * setMoney extra; getStringExtra yields null when the extra is absent.
     */
    private String money="";
    private String orderNo = "";
    private String unionName = "";
    private String payType = "";
    private String cityName="";
    private String cityCode = "";
    private String provinceName="";
    private String shopType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_union);
        // Stretches the window to the full width and height of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initVariables() {
        Intent intent=getIntent();
        if (intent!=null){
           money=intent.getStringExtra("money");
        }
    }

    @Override
    public void initView() {
        rv_select_bank=(RecyclerView)findViewById(R.id.rv_select_bank);
        // Only the second list and its neighbouring title are shown; the card request below fills
        // dealBanks alone.
        rv_select_bank.setVisibility(View.GONE);
        rv_select_pay=(RecyclerView)findViewById(R.id.rv_select_pay);
        bankTitle=(TextView)findViewById(R.id.bankTitle);
        bankTitle.setVisibility(View.GONE);
        title2=(TextView)findViewById(R.id.title2);
        finish=(ImageView)findViewById(R.id.finish);
        finish.setOnClickListener(this);
        txt_add_bank=(TextView)findViewById(R.id.txt_add_bank);
        txt_add_bank.setOnClickListener(this);
        btn_next=(Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        adapter=new SelectBankPayAdapter(this);
        dealAdapter=new SelectBankPayAdapter(this);
        rv_select_bank.setLayoutManager(new LinearLayoutManager(this));
        rv_select_bank.setNestedScrollingEnabled(false);
        rv_select_pay.setLayoutManager(new LinearLayoutManager(this));
        rv_select_pay.setNestedScrollingEnabled(false);
        rv_select_bank.setAdapter(adapter);
        rv_select_pay.setAdapter(dealAdapter);
        adapter.setData(payBanks);
        dealAdapter.setData(dealBanks);
        // Both lists are still empty here; rows appear only when the response in loaderData calls
        // notifyDataSetChanged.
        adapter.notifyDataSetChanged();
        dealAdapter.notifyDataSetChanged();
    }

    @Override
    public void loaderData() {
        showDialog(this);
        // Sends type "1", an empty account number and account type "2" as fixed filters; the
        // response carries the cards as a JSON array under the key "date".
        PostRequest request=OkGo.post("https://app.mall.example/port/bankaccount/querycardlist")
                .params("type","1")
                .params("bankaccountno","")
                .params("bankaccounttype","2");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                // The list is cleared before the response is examined, so an empty body or an
                // error code leaves it empty. In those cases the adapter is not notified.
                dealBanks.clear();
                if (!TextUtils.isEmpty(s)){
                   JSONObject jsonObject=JSONObject.parseObject(s);
                    String code=jsonObject.getString("code");
                    if ("0000".equals(code)){
                        JSONArray ary=jsonObject.getJSONArray("date");
                        // Each array entry becomes a SettlementModel copied field by field, with
                        // selector set to false so every card starts unselected.
                        for (int i=0;i<ary.size();i++){
                            JSONObject resultObj=ary.getJSONObject(i);
                            SettlementModel model=new SettlementModel();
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
                            model.setBankname(resultObj.getString("bankname"));
                            model.setBankcode(resultObj.getString("bankcode"));
                            model.setBankaccountno(resultObj.getString("bankaccountno"));
                            model.setUserno(resultObj.getString("userno"));
                            model.setCreatetime(resultObj.getString("createtime"));
                            model.setSelector(false);
                            dealBanks.add(model);
                        }
                        dealAdapter.notifyDataSetChanged();
                    }else if ("700".equals(code)){
                        SharedPreferencesUtils.setParam(SetMoneyPayActivity.this,"token","");
                        Intent intent=new Intent(SetMoneyPayActivity.this,LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(SetMoneyPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }else{
                        ToastUtil.makeText(SetMoneyPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                HideDialog();
                super.onError(call, response, e);
                // A failed request only hides the dialog and shows a generic error toast;
                // dealBanks keeps whatever it already held.
                ToastUtil.makeText(SetMoneyPayActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        // Subscribes to no event types, and onChange ignores whatever it receives.
        return new String[0];
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_next:
                // With no cards there is nothing to index, so the user is asked to add a
                // settlement card and no request is sent.
                if (dealBanks.size()==0){
                    ToastUtil.makeText(SetMoneyPayActivity.this,"请添加结算卡",Toast.LENGTH_SHORT).show();
                }else{
                    // The position from dealAdapter must be a valid index into dealBanks, since
                    // that list backs the adapter. It is final so the callback below can read the
                    // chosen card.
                    final int selectPoc=dealAdapter.getSelectedPos();
                    final SettlementModel settlementModel = dealBanks.get(selectPoc);
                    showDialog(this);
                    // Posts orderAmount as the entered money string and payClostBankCode as the
                    // chosen card's account number, not its id.
                    PostRequest request=OkGo.post("https://app.mall.example/appPayXfTenantadd/orderUnionPay")
                            .params("orderAmount",money)
                            .params("payClostBankCode",settlementModel.getBankaccountno());
                            request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            if (!TextUtils.isEmpty(s)){
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if ("0000".equals(code)){
                                    // On "0000" the top-level "url" is forwarded with the amount
                                    // and card number. This screen then finishes, so going back
                                    // from GetMoneyActivity skips it.
                                    String url = jsonObject.getString("url");
                                    Intent getMoneyIntent = new Intent(SetMoneyPayActivity.this,GetMoneyActivity.class);
                                    getMoneyIntent.putExtra("setMoney",money);
                                    getMoneyIntent.putExtra("cardNum",settlementModel.getBankaccountno());
                                    getMoneyIntent.putExtra("url",url);
                                    startActivity(getMoneyIntent);
                                    finish();
                                }else if ("700".equals(code)){
                                    SharedPreferencesUtils.setParam(SetMoneyPayActivity.this, "token", "");
                                    Intent intent=new Intent(SetMoneyPayActivity.this,LoginActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(SetMoneyPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }else{
                                    ToastUtil.makeText(SetMoneyPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            super.onError(call, response, e);
                            ToastUtil.makeText(SetMoneyPayActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.finish:
                finish();
                break;
            case R.id.txt_add_bank:
                // Opens the add-card screen and finishes this one, so returning from it does not
                // come back to this card list.
                Intent intent=new Intent(SetMoneyPayActivity.this,AddBankActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
