/*
 * Shows the order created for an amount and the payment channels it can use, then opens
 * SelectUnionStyleActivity for the chosen channel. loaderData fires two independent requests.
 * getOrder creates the order from the "money" extra and stores its merchant name, amount and order
 * number in fields. getQuery loads the channel list and wires the item clicks. Because either
 * response may arrive first, a channel tap is ignored until getOrder has stored an order number,
 * and a "mall.order.pay" event closes the screen.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import mall.com.rmmall.adapter.UnionAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.ChannelModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class UnionPayActivity extends BaseActivity implements View.OnClickListener{

    private String money;
    private ImageView img_back;
    private TextView order_number,order_name,order_money;
    private RecyclerView rv_union;
    private UnionAdapter adapter;
    /**
     * Replaced with a new list on each successful channel query; the click listener reads the
     * tapped channel from this field by position.
     */
    private List<ChannelModel> list;
    /**
     * name, orderAmount and orderNo are set only by a successful getOrder response. They, not the
     * locally entered money, are forwarded to the next screen.
     */
    private String name;
    private String orderAmount;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_union_pay);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if(intent!=null){
            money = intent.getStringExtra("money");
        }
    }

    @Override
    public void initView() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        order_number=(TextView)findViewById(R.id.order_number);
        order_name=(TextView)findViewById(R.id.order_name);
        order_money=(TextView)findViewById(R.id.order_money);
        rv_union=(RecyclerView)findViewById(R.id.rv_union);
        rv_union.setLayoutManager(new LinearLayoutManager(this));
        rv_union.setNestedScrollingEnabled(false);
    }

    @Override
    public void loaderData() {
        // Both requests start together; each shows the progress dialog and hides it when its own
        // response arrives.
        getOrder();
        getQuery();
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // Only this event type is registered below; finishing here removes the screen from the
        // back stack once an order payment is reported.
        if (notifyInfo.getEventType().equals("mall.order.pay")){
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"mall.order.pay"};
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    public void getOrder(){
        // Without an amount no order is requested, so orderNo stays null and every channel tap is
        // ignored.
        if (!TextUtils.isEmpty(money)){
            showDialog(this);
            PostRequest request=OkGo.post("https://app.mall.example/port/fastPayBiz/addorder")
                    .params("orderAmount",money);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    HideDialog();
                    if (!TextUtils.isEmpty(s)){
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        String code = jsonObject.getString("code");
                        if ("0000".equals(code)){
                            // "date" is read as a string and parsed again into an object holding
                            // merchantName, orderAmount and merchantOrderNo.
                            String data = jsonObject.getString("date");
                            JSONObject jObj = JSONObject.parseObject(data);
                            name = jObj.getString("merchantName");
                            orderAmount = jObj.getString("orderAmount");
                            orderNo = jObj.getString("merchantOrderNo");
                            // Each of the three views falls back to "无" when its value is missing
                            // or empty.
                            if (TextUtils.isEmpty(name)){
                                order_name.setText("无");
                            }else{
                                order_name.setText(name);
                            }
                            if (TextUtils.isEmpty(orderNo)){
                                order_number.setText("无");
                            }else{
                                order_number.setText(orderNo);
                            }
                            if (TextUtils.isEmpty(orderAmount)){
                                order_money.setText("无");
                            }else{
                                order_money.setText(orderAmount);
                            }
                        }else if ("700".equals(code)){
                            // As in getQuery, a "700" code blanks the token and restarts the task
                            // at the login screen with the server message.
                            SharedPreferencesUtils.setParam(UnionPayActivity.this, "token", "");
                            Intent intent=new Intent(UnionPayActivity.this,LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            ToastUtil.makeText(UnionPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }else {
                            ToastUtil.makeText(UnionPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    HideDialog();
                    ToastUtil.makeText(UnionPayActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void getQuery(){
        showDialog(UnionPayActivity.this);
        // No parameters are sent. The channels come back as a JSON array under "date" and are
        // mapped straight to ChannelModel objects.
        OkGo.post("https://app.mall.example/appCommission/querylinelist")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if (!TextUtils.isEmpty(s)){
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)){
                        String data = jsonObject.getString("date");
                        list = JSONArray.parseArray(data,ChannelModel.class);
                        // A new adapter is created and attached on every successful response
                        // rather than an existing one being updated.
                        adapter = new UnionAdapter(list,UnionPayActivity.this);
                        rv_union.setAdapter(adapter);
                        adapter.setOnItemClickListener(new UnionAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Guards against the channel list arriving before the order: until
                                // an order number is stored there is nothing to pay, so the tap
                                // does nothing.
                                if (TextUtils.isEmpty(orderNo)) {
                                    return;
                                }
                                String channel=list.get(position).getChannel();
                                Intent intent=new Intent(UnionPayActivity.this, SelectUnionStyleActivity.class);
                                intent.putExtra("unionMoney",orderAmount);
                                intent.putExtra("unionOrderNo",orderNo);
                                intent.putExtra("unionName",name);
                                // Each known channel name maps to a payType code for the next
                                // screen, for example "SKB_PAY" sends "skb". An unrecognised
                                // channel starts nothing.
                                if ("LIANDONG_PAY".equals(channel)){
                                    //联动
                                    intent.putExtra("payType","yl");
                                    startActivity(intent);
                                }else if ("YINSB_PAY".equals(channel)){
                                    intent.putExtra("payType","ysb");
                                    startActivity(intent);
                                }else if ("SKB_PAY".equals(channel)){
                                    intent.putExtra("payType","skb");
                                    startActivity(intent);
                                }else if ("YI_TONG_PAY".equals(channel)){
                                    intent.putExtra("payType","ytzf");
                                    startActivity(intent);
                                }else if ("INTEGRATION".equals(channel)){
                                    intent.putExtra("payType","rh");
                                    startActivity(intent);
                                }else if ("UFP_PAY".equals(channel)){
                                    //先锋
                                    intent.putExtra("payType","xianfeng");
                                    startActivity(intent);
                                }
                            }
                        });
                    }else if ("700".equals(code)){
                        SharedPreferencesUtils.setParam(UnionPayActivity.this, "token", "");
                        Intent intent=new Intent(UnionPayActivity.this,LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(UnionPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }else{
                        ToastUtil.makeText(UnionPayActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                HideDialog();
                // A failure in either request gives the same generic server-error toast.
                ToastUtil.makeText(UnionPayActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
