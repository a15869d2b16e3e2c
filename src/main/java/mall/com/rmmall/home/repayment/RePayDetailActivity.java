/*
 * Shows one scheduled repayment order and lets the user cancel the whole order or single entries
 * of it. The order number comes from the "orderNo" extra read in initVariables. getOrder posts
 * that number, fills twelve summary TextViews from top-level JSON fields and reloads dataList from
 * the "data" array. The cancel-all button and the adapter callbacks click and showMsg each post a
 * request keyed by an order number, and a successful cancel calls getOrder again so the screen
 * follows the server. Every response is read the same way: code "0000" is success, "700" clears
 * the stored token and restarts at LoginActivity in a fresh task, and any other code toasts the
 * server's "message".
 */
package mall.com.rmmall.home.repayment;

import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.RePayDeatilAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.RePayDeailModel;
import mall.com.rmmall.utils.MyListView;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.dialog.NormalDialog;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the adapter's Callback so the per-row buttons route their taps back to click and
 * showMsg here.
 */
public class RePayDetailActivity extends BaseActivity implements RePayDeatilAdapter.Callback {
    private ImageView img_back;
    private MyListView rv_pay_detail;
    private Button all_cancel;
    /**
     * The same list instance is handed to every adapter, so clearing and refilling it in getOrder
     * changes what the list shows. click and showMsg index into it by row position.
     */
    private List<RePayDeailModel> dataList=new ArrayList<>();
    /**
     * Starts as "", but getStringExtra returns null when the extra is missing, so null is then
     * what gets posted as merchantOrderNo.
     */
    private String orderNo="";

    private RePayDeatilAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before calling super, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_pay_detail);
        super.onCreate(savedInstanceState);
    }



    @Override
    public void initVariables() {
        Intent intent=getIntent();
        // Without an intent, orderNo keeps its empty default.
        if(intent!=null){
            orderNo=intent.getStringExtra("orderNo");
        }
    }

    @Override
    public void initView() {
        all_cancel =findViewById(R.id.all_cancel);
        all_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request, and both onSuccess and onError
                // hide it first, so it never stays up after a reply.
                showDialog(RePayDetailActivity.this);
                OkGo.post("https://app.shop.example/pay/appScheduledtaskOrder/updateAllOperation").params("merchantOrderNo",orderNo)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                RePayDetailActivity.this.HideDialog();
                                // An empty body only hides the dialog; nothing is parsed or shown.
                                if(!TextUtils.isEmpty(s)){
                                    JSONObject jsonObject= JSONObject.parseObject(s);
                                    String code=jsonObject.getString("code");
                                    // On success the whole detail is fetched again rather than
                                    // patched locally, so totals and rows come from the server.
                                    if("0000".equals(code)){
                                        getOrder();
                                    }else if("700".equals(code)){
                                        // Storing "" as the token logs the user out before the
                                        // login screen opens.
                                        SharedPreferencesUtils.setParam(RePayDetailActivity.this,"token","");
                                        // NEW_TASK together with CLEAR_TASK removes this screen
                                        // and the rest of the task, so Back cannot return to it
                                        // without a token.
                                        Intent intent=new Intent(RePayDetailActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }else{
                                        ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                RePayDetailActivity.this.HideDialog();
                                ToastUtil.makeText(RePayDetailActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();

                                // The own handling runs first, then the library's default error
                                // handling.
                                super.onError(call, response, e);
                            }
                        });
            }
        });
        img_back =findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pay_number =findViewById(R.id.pay_number);
        pay_money =findViewById(R.id.pay_money);
        use_money =findViewById(R.id.use_money);
        pay_one_day =findViewById(R.id.pay_one_day);
        pay_start_time =findViewById(R.id.pay_start_time);
        pay_time =findViewById(R.id.pay_time);
        total_money =findViewById(R.id.total_money);

        pay_total =findViewById(R.id.pay_total);
        pay_charge =findViewById(R.id.pay_charge);
        pay_rate =findViewById(R.id.pay_rate);
        paid_money =findViewById(R.id.paid_money);
        no_pay_time =findViewById(R.id.no_pay_time);
        rv_pay_detail =findViewById(R.id.rv_pay_detail);
        // The activity is passed twice: once as the Context and once as the Callback that receives
        // row taps.
        adapter=new RePayDeatilAdapter(dataList,RePayDetailActivity.this,RePayDetailActivity.this);
        rv_pay_detail.setAdapter(adapter);

    }
    private TextView pay_number;
    private TextView pay_money;

    private TextView use_money;

    private TextView pay_one_day;

    private TextView pay_start_time;

    private TextView pay_time;

    private TextView total_money;
    private TextView pay_total;
    private TextView pay_charge;
    private TextView pay_rate;
    private TextView paid_money;
    private TextView no_pay_time;

    @Override
    public void loaderData() {
        getOrder();
    }
    /**
     * Loads the order summary and its entries for orderNo. It is called once from loaderData and
     * again after every successful cancel.
     */
    public void getOrder() {
        showDialog(RePayDetailActivity.this);
        OkGo.post("https://app.shop.example/pay/appScheduledtaskOrder/queryOrderParticularsAll").params("merchantOrderNo",orderNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RePayDetailActivity.this.HideDialog();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject= JSONObject.parseObject(s);
                            String code=jsonObject.getString("code");
                            if("0000".equals(code)){
                                pay_number.setText(jsonObject.getString("payBankCode"));
                                pay_money.setText(jsonObject.getString("orderAmount"));
                                use_money.setText(jsonObject.getString("orderAvailableAmount"));
                                pay_one_day.setText(jsonObject.getString("everydayNum"));
                                pay_start_time.setText(jsonObject.getString("startDate"));
                                pay_time.setText(jsonObject.getString("endDate"));
                                total_money.setText(jsonObject.getString("dealAllNum"));
                                pay_total.setText(jsonObject.getString("refundAllNum"));
                                pay_charge.setText(jsonObject.getString("allReceiver"));
                                pay_rate.setText(jsonObject.getString("allRate"));
                                paid_money.setText(jsonObject.getString("completeAmount"));
                                no_pay_time.setText(jsonObject.getString("residueAmount"));
                                // When "data" is absent, getString gives null, so the list is left
                                // empty after the clear below.
                                String data=jsonObject.getString("data");
                                // Clearing before adding keeps a reload from duplicating rows. For
                                // example, 3 rows reloaded as 3 rows stays 3, not 6.
                                dataList.clear();
                                if(!TextUtils.isEmpty(data)){
                                    dataList.addAll(JSONArray.parseArray(data,RePayDeailModel.class));
                                }
                                // With at least one row, a fresh adapter over the same dataList is
                                // attached to the list view.
                                if(dataList.size()>0){
                                    adapter.notifyDataSetChanged();
                                    adapter=new RePayDeatilAdapter(dataList,RePayDetailActivity.this,RePayDetailActivity.this);
                                    rv_pay_detail.setAdapter(adapter);
                                }
                                // This also runs when the result has no rows, so rows from an
                                // earlier load disappear from the screen.
                                adapter.notifyDataSetChanged();
                            }else if("700".equals(code)){
                                SharedPreferencesUtils.setParam(RePayDetailActivity.this,"token","");
                                Intent intent=new Intent(RePayDetailActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else{
                                ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        RePayDetailActivity.this.HideDialog();
                        ToastUtil.makeText(RePayDetailActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();

                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        // No event types are observed, and onChange above does nothing.
        return new String[0];
    }

    /**
     * Cancels a single entry: the tapped view's tag is the row index, that row's orderNo is posted
     * to updateOperation, and success reloads the whole order through getOrder.
     */
    @Override
    public void click(View v) {
        // The tag must be an Integer row index. Anything else makes the cast fail, and an index
        // outside dataList makes get throw.
        int num= (int) v.getTag();
        showDialog(RePayDetailActivity.this);
        OkGo.post("https://app.shop.example/pay/appScheduledtaskOrder/updateOperation").params("orderNo",dataList.get(num).getOrderNo())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RePayDetailActivity.this.HideDialog();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject= JSONObject.parseObject(s);
                            String code=jsonObject.getString("code");
                            if("0000".equals(code)){
                                getOrder();
                            }else if("700".equals(code)){
                                SharedPreferencesUtils.setParam(RePayDetailActivity.this,"token","");
                                Intent intent=new Intent(RePayDetailActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else{
                                ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        RePayDetailActivity.this.HideDialog();
                        ToastUtil.makeText(RePayDetailActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();

                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Fetches a text message for the tapped row by posting that row's orderNo, and shows the
     * returned "msg" in a dialog without a title.
     */
    @Override
    public void showMsg(View v) {
        // Same tag contract as in click: an Integer index that is valid in dataList.
        int num= (int) v.getTag();
        showDialog(RePayDetailActivity.this);
        OkGo.post("https://app.shop.example/pay/appScheduledtaskOrder/queryMsg").params("orderNo",dataList.get(num).getOrderNo())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RePayDetailActivity.this.HideDialog();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject= JSONObject.parseObject(s);
                            String code=jsonObject.getString("code");
                            if("0000".equals(code)){
                                String msg=jsonObject.getString("msg");
                                // The dialog has two buttons and no click listeners are attached
                                // here, so it only shows the text.
                                final NormalDialog dialogdel = new NormalDialog(RePayDetailActivity.this);
                                dialogdel.isTitleShow(false)
                                        .content(msg)
                                        .contentTextSize(14)
                                        .contentTextColor(Color.parseColor("#585858"))
                                        .style(1)
                                        .contentTextSize(16)
                                        .contentTextColor(Color.parseColor("#343434"))
                                        .btnTextSize(16)
                                        .btnNum(2)
                                        .btnTextColor(Color.parseColor("#8d8d8d"), Color.parseColor("#fe4f4f"))
                                        .show();
                            }else if("700".equals(code)){
                                SharedPreferencesUtils.setParam(RePayDetailActivity.this,"token","");
                                Intent intent=new Intent(RePayDetailActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else{
                                ToastUtil.makeText(RePayDetailActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        RePayDetailActivity.this.HideDialog();
                        ToastUtil.makeText(RePayDetailActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();

                        super.onError(call, response, e);
                    }
                });
    }
}
