/*
 * Shows a paged list of repayment orders fetched from the server, with pull-to-refresh and
 * load-more. The page number num is shared by all three requests: loaderData loads page num
 * through getMsg, refresh resets num to 1 and replaces the rows, and loadMore raises num and
 * appends rows. Each reply is JSON with a code field. "0000" carries the orders in data. "700"
 * blanks the saved token and restarts at the login screen. Any other code shows the server's
 * message. Tapping a row opens the detail screen with that row's merchant order number.
 */
package mall.com.rmmall.home.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.RepayListAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.RepayListModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <pre>
 *     des   : 支付列表
 * </pre>
 */
public class RepaymentListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_back; //返回
    private ListView rv_pay_list; //显示支付的列表
    /**
     * Backing list for the adapter. Refresh clears and refills this same instance in place. getMsg
     * instead points the field at the newly parsed list.
     */
    private List<RepayListModel> dataList = new ArrayList<>(); //支付列表集合
    private RepayListAdapter adapter; //支付列表的适配器
    private PullToRefreshLayout pull_refresh; //刷新控件
    /**
     * 1-based page index, sent as the current parameter. loadMore raises it before requesting and
     * lowers it again when the request fails or returns an ordinary error code, so the next
     * load-more asks for the same page.
     */
    private int num = 1; //当前页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paylist);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        rv_pay_list = (ListView) findViewById(R.id.rv_pay_list);
        // The adapter is created over the still-empty list so the ListView has one before any
        // reply arrives. Successful replies with rows later swap in new adapters.
        adapter = new RepayListAdapter(dataList, this);
        rv_pay_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rv_pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入详情页面
                Intent intent = new Intent(RepaymentListActivity.this, RePayDetailActivity.class);
                // The row position is used directly as an index into dataList, and the order
                // number is passed to the detail screen under the key orderNo.
                intent.putExtra("orderNo", dataList.get(position).getMerchantOrderNo());
                startActivity(intent);
            }
        });
        pull_refresh = (PullToRefreshLayout) findViewById(R.id.pull_refresh);
        pull_refresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //下拉刷新
                num = 1;
                showDialog(RepaymentListActivity.this);
                // Asks for page num, which was just reset to 1, so the reply replaces the list
                // instead of extending it. The dialog shown above is hidden first in both
                // callbacks.
                OkGo.post("https://app.mallpay.example/pay/appScheduledtaskOrder/queryOrderAll").params("current", num).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HideDialog();
                        // finishRefresh is called in both callbacks before anything else, so the
                        // refresh indicator stops whatever the outcome.
                        pull_refresh.finishRefresh();
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if("0000".equals(code)){
                                String data = jsonObject.getString("data");
                                // The same list object is cleared and refilled rather than
                                // replaced. If the page comes back empty, the list ends up empty.
                                dataList.clear();
                                dataList.addAll(JSONArray.parseArray(data, RepayListModel.class));
                                // Only a non-empty result rebinds a fresh adapter. With zero
                                // orders, the existing adapter is just notified, and it shows the
                                // emptied list.
                                if(dataList.size()>0){
                                    adapter.notifyDataSetChanged();
                                    adapter = new RepayListAdapter(dataList, RepaymentListActivity.this);
                                    rv_pay_list.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            } else if("700".equals(code)){
                                // Code 700 blanks the stored token and starts login with NEW_TASK
                                // and CLEAR_TASK, which removes this screen and the rest of the
                                // task's back stack before the message is shown.
                                SharedPreferencesUtils.setParam(RepaymentListActivity.this, "token", "");
                                Intent intent  = new Intent(RepaymentListActivity.this, LoginActivity.class).
                                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(RepaymentListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else{
                                // Any other code leaves the rows already shown untouched and only
                                // shows the server's message.
                                ToastUtil.makeText(RepaymentListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        pull_refresh.finishRefresh();
                        ToastUtil.makeText(RepaymentListActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });

            }

            @Override
            public void loadMore() {
                    //上拉加载
                    num++;
                    // num has already been raised. After pages 1 to 3 are loaded, num becomes 4
                    // and page 4 is requested.
                    showDialog(RepaymentListActivity.this);
                    OkGo.post("https://app.mallpay.example/pay/appScheduledtaskOrder/queryOrderAll").params("current", num).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HideDialog();
                            // finishLoadMore runs in both callbacks so the load-more indicator
                            // always stops.
                            pull_refresh.finishLoadMore();
                            if(!TextUtils.isEmpty(s)){
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                String code = jsonObject.getString("code");
                                if("0000".equals(code)){
                                    String data = jsonObject.getString("data");
                                    List<RepayListModel> list = JSONArray.parseArray(data, RepayListModel.class);
                                    // A non-empty page is appended after the rows already shown,
                                    // and the list is rebound. An empty page adds nothing and
                                    // leaves num at its raised value.
                                    if(list.size()>0){
                                        dataList.addAll(list);
                                        adapter.notifyDataSetChanged();
                                        adapter = new RepayListAdapter(dataList, RepaymentListActivity.this);
                                        rv_pay_list.setAdapter(adapter);
                                    }
                                } else if("700".equals(code)){
                                    // Same handling as for refresh: blank the token, clear the
                                    // task and go to login. num is not rolled back on this path.
                                    SharedPreferencesUtils.setParam(RepaymentListActivity.this, "token", "");
                                    Intent intent  = new Intent(RepaymentListActivity.this, LoginActivity.class).
                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    ToastUtil.makeText(RepaymentListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                } else{
                                    // Rolling num back makes the next load-more request the same
                                    // page again. For example, a rejected request for page 4
                                    // returns num to 3.
                                    num--;
                                    ToastUtil.makeText(RepaymentListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            HideDialog();
                            pull_refresh.finishLoadMore();
                            // A failed request rolls back the page number in the same way, so the
                            // same page can be retried.
                            num--;
                            ToastUtil.makeText(RepaymentListActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                            super.onError(call, response, e);
                        }
                    });

            }
        });
    }

    @Override
    public void loaderData() {
        // Fetches page num, which is 1 unless refresh or load-more has already changed it.
        getMsg();
    }

    /**
     * Loads page num. Unlike refresh and loadMore, it has no pull indicator to stop, and on
     * success it assigns the parsed list to dataList instead of refilling the existing one.
     */
    public void getMsg(){
        showDialog(this);
        OkGo.post("https://app.mallpay.example/pay/appScheduledtaskOrder/queryOrderAll").params("current", num).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if(!TextUtils.isEmpty(s)){
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if("0000".equals(code)){
                        String data = jsonObject.getString("data");
                        // dataList now refers to the parsed list, and the adapter built below
                        // wraps that object. Later refreshes clear and refill it in place.
                        dataList = JSONArray.parseArray(data, RepayListModel.class);
                        if(dataList.size()>0){
                            adapter.notifyDataSetChanged();
                            adapter = new RepayListAdapter(dataList, RepaymentListActivity.this);
                            rv_pay_list.setAdapter(adapter);
                        }
                    } else if("700".equals(code)){
                        // Code 700 blanks the stored token and restarts at login with a cleared
                        // task, the same as in the pull handlers.
                        SharedPreferencesUtils.setParam(RepaymentListActivity.this, "token", "");
                        Intent intent  = new Intent(RepaymentListActivity.this, LoginActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(RepaymentListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else{
                        ToastUtil.makeText(RepaymentListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                HideDialog();
                // A failed request only hides the dialog and shows a fixed message. The list keeps
                // whatever it held.
                ToastUtil.makeText(RepaymentListActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                super.onError(call, response, e);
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

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
