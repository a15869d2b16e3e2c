/*
 * Shows the withdrawal screen: the available balance passed in by the caller, an amount field, and
 * the bank card that will receive the money. On load it posts to the card-list endpoint and shows
 * the first returned card, or the add-card row when there are none. Tapping either row opens
 * SelectPayBankActivity for a result, and the picked card comes back through onActivityResult.
 * bankEndNum is shared by both paths and gates the next button, which hands the card number and
 * the typed amount to PopReflect.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.intent.CommUtils;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Describe:提现
 */
public class ReflectActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_back;
    private LinearLayout ll_add;
    private LinearLayout ll_select;
    private ImageView bank_img;
    private EditText reflect_money;
    private TextView use_money;
    private TextView all_reflect;
    private TextView bank_name;
    private TextView bank_id;
    private Button btn_next;
    private String bankName;//银行卡名字
    /**
     * Holds the full account number, not just its last four digits, taken from the first listed
     * card or from the selection screen; the label shows only the tail, and onClick refuses to
     * continue while this is empty.
     */
    private String bankEndNum;//银行卡尾号
    private List<SettlementModel> payBanks = new ArrayList<>();
    /**
     * Shown as the available amount; initVariables replaces it with the "balance" intent extra,
     * and initView copies it into use_money, so it must hold the extra's value by then.
     */
    private String balance="0.00";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, so any view lookups made while that runs
        // find these views.
        setContentView(R.layout.activity_reflect);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {
        Intent intent =getIntent();
        if(intent!=null){
            balance=intent.getStringExtra("balance");
        }
    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        ll_select.setOnClickListener(this);
        bank_img = (ImageView) findViewById(R.id.bank_img);
        reflect_money = (EditText) findViewById(R.id.reflect_money);
        use_money = (TextView) findViewById(R.id.use_money);
        use_money.setText(balance);
        all_reflect = (TextView) findViewById(R.id.all_reflect);
        all_reflect.setOnClickListener(this);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_id = (TextView) findViewById(R.id.bank_id);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Starts disabled; the watcher below enables it only while the amount field holds text.
        btn_next.setEnabled(false);
        btn_next.setOnClickListener(this);
        reflect_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button and switches it to the active background
                // with white text, and clearing the field restores the gray disabled look; the
                // amount itself is not checked here.
                if (!TextUtils.isEmpty(s.toString())) {
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundResource(R.drawable.raduis_btn_bg);
                    btn_next.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.drawable.raduis_btn_gray);
                    btn_next.setTextColor(getResources().getColor(R.color.colorGray1));
                }
            }
        });
    }

    @Override
    public void loaderData() {
        // The progress dialog is dismissed in both onSuccess and onError.
        showDialog(this);
        // Uses the same endpoint and parameters as SelectPayBankActivity, so both screens list the
        // same cards.
        OkGo.post("https://api.shop.example/port/bankaccount/querycardlist")
                .params("type","1")
                .params("bankaccountno","")
                .params("bankaccounttype","2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // Cleared first so that repeated loads do not stack duplicate cards.
                        payBanks.clear();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            // "0000" marks success, and the cards are read from the "date" key.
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
                                    model.setBankname(resultObj.getString("bankname"));
                                    model.setBankcode(resultObj.getString("bankcode"));
                                    model.setBankaccountno(resultObj.getString("bankaccountno"));
                                    model.setUserno(resultObj.getString("userno"));
                                    model.setCreatetime(resultObj.getString("createtime"));
                                    model.setSelector(false);
                                    payBanks.add(model);
                                }
                                // The first card in the response becomes the payout card; with no
                                // cards only the add row is shown.
                                if(ary.size()>0){
                                    ll_select.setVisibility(View.VISIBLE);
                                    ll_add.setVisibility(View.GONE);
                                    //设置银行卡信息
                                    JSONObject resultObj = ary.getJSONObject(0);
                                    bank_name.setText(resultObj.getString("bankaccountname"));
                                    // Only the last four digits are displayed: for
                                    // "6222021234567890" the length is 16 and substring(12, 16)
                                    // gives "7890".
                                    int length = resultObj.getString("bankaccountno").length();
                                    bankEndNum = resultObj.getString("bankaccountno");
                                    bank_id.setText("尾号为"+resultObj.getString("bankaccountno").substring(length-4,length));
                                    CommUtils.viewSetImg(bank_img,resultObj.getString("bankcode"));
                                }else {
                                    ll_select.setVisibility(View.GONE);
                                    ll_add.setVisibility(View.VISIBLE);
                                }
                            }else if("700".equals(code)){//token出错
                                // Blanks the stored token and opens LoginActivity; NEW_TASK with
                                // CLEAR_TASK removes every activity in the current task, so Back
                                // cannot return to this screen.
                                SharedPreferencesUtils.setParam(ReflectActivity.this, "token", "");
                                Intent intent =new Intent(ReflectActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(ReflectActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                ToastUtil.makeText(ReflectActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(ReflectActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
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
        Intent intent;
        switch (v.getId()) {
            case R.id.all_reflect:
                // Copies the displayed balance into the field and moves the cursor to its end;
                // this text change also fires the watcher, which enables the next button when the
                // balance is non-empty.
                reflect_money.setText(use_money.getText().toString());
                reflect_money.setSelection(use_money.getText().toString().length());
                break;
            case R.id.btn_next:
                // A card must be known, either loaded or picked, before continuing.
                if (TextUtils.isEmpty(bankEndNum)) {
                    ToastUtil.makeText(this, "请先选择银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                // PopReflect receives the full account number under "bankNum" and the raw typed
                // text under "money".
                intent =new Intent(this,PopReflect.class);
                intent.putExtra("bankNum",bankEndNum);
                intent.putExtra("money",reflect_money.getText().toString());
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_add:
                // Both the add row and the card row open the same selection screen with request
                // code 1, which onActivityResult matches.
                intent =new Intent(this,SelectPayBankActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.ll_select:
                intent =new Intent(this,SelectPayBankActivity.class);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectPayBankActivity returns code 2 only after a card is confirmed. Other results are
        // ignored, such as the cancel Android reports when that screen finishes through its close
        // or add-card actions.
        if(resultCode==2&&requestCode==1){
            bankName = data.getStringExtra("bankName");
            // bankEndNum is replaced before the check below, so a result with an empty number also
            // clears it and blocks the next button.
            bankEndNum = data.getStringExtra("endNum");
            String bankCode = data.getStringExtra("bankCode");
            // The labels change only when the name, number and code are all present; the tail is
            // cut the same way as in loaderData.
            if(!TextUtils.isEmpty(bankName)&&!TextUtils.isEmpty(bankEndNum)&&!TextUtils.isEmpty(bankCode)){
                ll_select.setVisibility(View.VISIBLE);
                ll_add.setVisibility(View.GONE);
                bank_name.setText(bankName);
                int length = bankEndNum.length();
                bank_id.setText("尾号为"+bankEndNum.substring(length-4,length));
                CommUtils.viewSetImg(bank_img,bankCode);
            }
        }
    }
}
