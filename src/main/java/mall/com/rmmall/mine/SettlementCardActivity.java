/*
 * Lists the user's settlement bank cards and lets the user add or delete one. loaderData posts a
 * card-list query and rebuilds the list that SettlementAdapter renders. The adapter reports a row
 * position to onItemDeleteClick, which posts a removal and reloads on success. The add row opens
 * SettlementPayActivity, and the "mall.add.settlement" event registered through
 * getObserverEventType makes onChange reload the list. A "700" reply clears the token and restarts
 * at LoginActivity.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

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

public class SettlementCardActivity extends BaseActivity implements View.OnClickListener,SettlementAdapter.OnItemDeleteClickListener {
    private ImageView img_back;
    private LinearLayout ed_add;
    private ListView rv_unionpay;
    private SettlementAdapter adapter;
    /**
     * Filled by loaderData and read by position in onItemDeleteClick; it is the list handed to the
     * adapter, so changes to it are followed by notifyDataSetChanged.
     */
    private List<SettlementModel> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the views exist before anything the
        // base class does during creation.
        setContentView(R.layout.activity_settlement_card);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        ed_add = (LinearLayout) findViewById(R.id.ed_add);
        rv_unionpay = (ListView) findViewById(R.id.rv_unionpay);
        // The activity is passed in two of the arguments, and because it implements
        // OnItemDeleteClickListener, delete taps come back to onItemDeleteClick.
        adapter = new SettlementAdapter(list, this, this);
        rv_unionpay.setAdapter(adapter);
        img_back.setOnClickListener(this);
        ed_add.setOnClickListener(this);
    }

    @Override
    public void loaderData() {
        showDialog(this);
        // The query always sends the same filter values: type "1", an empty bankaccountno and
        // bankaccounttype "2".
        OkGo.post("https://app.shop.example/port/bankaccount/querycardlist")
                .params("type","1")
                .params("bankaccountno","")
                .params("bankaccounttype","2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // The list is cleared on every success callback before parsing, so a
                        // reload replaces rows instead of appending them, and an empty body leaves
                        // it empty.
                        list.clear();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                // Each element of the "date" array becomes one SettlementModel
                                // with fifteen fields copied by name; four of them are read with
                                // getInteger, the rest as strings.
                                JSONArray ary = jsonObject.getJSONArray("date");
                                for(int i = 0; i <ary.size() ; i++) {
                                    JSONObject resultObj = ary.getJSONObject(i);
                                    SettlementModel model = new SettlementModel();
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
                                    list.add(model);
                                }
                                // Notifying after the loop redraws the view once with the rebuilt
                                // list.
                                adapter.notifyDataSetChanged();
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(SettlementCardActivity.this, "token", "");
                                Intent intent = new Intent(SettlementCardActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(SettlementCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }else {
                                // Other codes still notify, so the cleared list shows as empty
                                // next to the server message.
                                adapter.notifyDataSetChanged();
                                ToastUtil.makeText(SettlementCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        HideDialog();
                        ToastUtil.makeText(SettlementCardActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Only the add-card event triggers a reload, and it is the single type registered below.
        if (notifyInfo.getEventType().equals("mall.add.settlement")) {
            loaderData();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.add.settlement"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.ed_add:
                // The new screen returns no result; the list refreshes through onChange when the
                // add event arrives.
                Intent intent = new Intent(this,SettlementPayActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemDeleteClick(int position) {
        showDialog(this);
        OkGo.post("https://app.shop.example/port/bankaccount/removecard")
                .params("bankaccountno",list.get(position).getBankaccountno())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                // Success reloads the whole list from the server instead of
                                // removing the row locally, which also shows a new dialog.
                                loaderData();
                            }else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(SettlementCardActivity.this, "token", "");
                                Intent intent = new Intent(SettlementCardActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                            // The server's message is shown for every non-empty reply, whatever
                            // the code.
                            ToastUtil.makeText(SettlementCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        ToastUtil.makeText(SettlementCardActivity.this, "网络小君出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
    }
}
