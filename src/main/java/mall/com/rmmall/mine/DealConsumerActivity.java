/*
 * Credit-card management list. loaderData posts a card-list query and fills list, which backs the
 * SettlementAdapter in the ListView. Deleting an item posts a removal by its account number and,
 * on success, queries the list again. A mall.add.consumer notification also triggers a reload.
 * Both requests share one callback that handles success, the 700 code that sends the user back to
 * login, and errors; the add button opens DealConsumerPayActivity.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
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
import mall.com.rmmall.adapter.SettlementAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

//信用卡管理：列表、删除，添加需先验证支付密码
public class DealConsumerActivity extends BaseActivity implements View.OnClickListener, SettlementAdapter.OnItemDeleteClickListener {
    private SettlementAdapter adapter;
    /**
     * Passed to the adapter at creation. The callback clears and refills this same instance and
     * then calls notifyDataSetChanged.
     */
    private List<SettlementModel> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when
        // BaseActivity.onCreate runs.
        setContentView(R.layout.activity_deal_consumer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.ed_add).setOnClickListener(this);
        // This activity fills two constructor arguments, one of them because it implements
        // SettlementAdapter.OnItemDeleteClickListener.
        adapter = new SettlementAdapter(list, this, this);
        ((ListView) findViewById(R.id.rv_unionpay)).setAdapter(adapter);
    }

    @Override
    public void loaderData() {
        // isList true means a successful response replaces the whole list instead of triggering a
        // reload.
        post(OkGo.post("https://app.shop.example/port/bankaccount/querycardlist")
                .params("type", "0").params("bankaccountno", "").params("bankaccounttype", "1"), true);
    }

    @Override
    public void onItemDeleteClick(int position) {
        // The position indexes list directly, so list must still match what the adapter shows.
        post(OkGo.post("https://app.shop.example/port/bankaccount/removecard")
                .params("bankaccountno", list.get(position).getBankaccountno()), false);
    }

    // One callback for the list (isList) and for a delete, which reloads the list on success.
    private void post(PostRequest request, final boolean isList) {
        showDialog(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                // An empty body only dismisses the dialog; nothing is toasted and the list is
                // unchanged.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(s);
                String code = jsonObject.getString("code");
                // A successful list query returns here, replacing the items with the array under
                // the key date and showing no toast.
                if ("0000".equals(code) && isList) {
                    list.clear();
                    list.addAll(JSONArray.parseArray(jsonObject.getString("date"), SettlementModel.class));
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Reaching here with 0000 means a delete succeeded. The list is reloaded, which
                // opens the dialog again, and the message toast below still shows.
                if ("0000".equals(code)) {
                    loaderData();
                } else if ("700".equals(code)) {
                    SharedPreferencesUtils.setParam(DealConsumerActivity.this, "token", "");
                    startActivity(new Intent(DealConsumerActivity.this, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else if (isList) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Runs for every outcome except a successful list query.
                ToastUtil.makeText(DealConsumerActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On request failure the dialog is dismissed, a generic toast shows, and the list
                // is untouched.
                HideDialog();
                ToastUtil.makeText(DealConsumerActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Reloads when this event arrives; getObserverEventType returns the same event name.
        if (notifyInfo.getEventType().equals("mall.add.consumer")) {
            loaderData();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.add.consumer"};
    }

    @Override
    public void onClick(View v) {
        // Only img_back and ed_add use this listener, so any other id here is the back button.
        if (v.getId() == R.id.ed_add) {
            startActivity(new Intent(this, DealConsumerPayActivity.class));
        } else {
            finish();
        }
    }
}
