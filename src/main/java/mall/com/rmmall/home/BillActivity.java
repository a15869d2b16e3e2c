/*
 * Bill page that posts one request after setup and fills a vertical list with the returned
 * entries. Code 0000 supplies the rows; code 700 clears the saved token and restarts at login with
 * the task cleared; any other code, or a network error, shows only a toast. The loading dialog is
 * hidden first on every response.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.BillAdapter;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.model.BillModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账单：余额的收支明细
 */
public class BillActivity extends TitleActivity {
    /**
     * Set in initView, which BaseActivity runs before loaderData, so it exists when the response
     * arrives.
     */
    private RecyclerView rv_bill;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected String getTitleText() {
        return "账单";
    }

    @Override
    public void initView() {
        super.initView();
        rv_bill = (RecyclerView) findViewById(R.id.rv_bill);
        rv_bill.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void loaderData() {
        showDialog(this);
        OkGo.post("https://api.shop.example/appCommission/accountquery")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // An empty body leaves the list without an adapter and shows no message.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                // Entries are parsed from the field named date into BillModel
                                // objects.
                                rv_bill.setAdapter(new BillAdapter(JSONArray.parseArray(jsonObject.getString("date"), BillModel.class), BillActivity.this));
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(BillActivity.this, "token", "");
                                // NEW_TASK with CLEAR_TASK removes every activity in the task, so
                                // back cannot return to this page.
                                Intent intent = new Intent(BillActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(BillActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(BillActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        // Errors show a fixed message instead of any server text.
                        ToastUtil.makeText(BillActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
