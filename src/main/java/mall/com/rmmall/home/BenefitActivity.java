/*
 * Shows the member's profit-sharing summary and a paged list of benefit records filtered by a
 * start date and an end date. Three request paths call the same sharebenefit endpoint with
 * current, beginTime and endTime. getBenefit, used for the first load, the retry button and the
 * search button, fills the member header and replaces the list. Pull-to-refresh replaces only the
 * list from page 1, and load-more appends the next page. The field num is the page cursor that all
 * three paths set or step, and resultList is the list each new adapter is built over.
 */
package mall.com.rmmall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.BenefitAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.BenefitModel;
import mall.com.rmmall.utils.AvatarImageView;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.datePicke.CustomDatePicker;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class BenefitActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private AvatarImageView img_circle;
    private PullToRefreshLayout pull_refresh;
    private LinearLayout ll_refresh;
    private Button refresh;
    private TextView vip_name;
    private TextView vip_style;
    private TextView vip_tel;
    private TextView benefit_total;
    private TextView benefit_banlance;
    private Button update_member;
    private Button search_benefit;
    private TextView start_day;
    private TextView end_day;
    private RecyclerView rv_benefit;
    private BenefitAdapter adapter;
    /**
     * The list starts empty so that loaderData's clear() and loadMore's addAll have a list before
     * any response arrives. Each page-1 success replaces it with the newly parsed list.
     */
    private List<BenefitModel> resultList = new ArrayList<>();

    /**
     * A new picker is created by initPicker on every date tap and is bound to the TextView that
     * was tapped.
     */
    private CustomDatePicker datePicker;
    /**
     * This holds today's date as yyyy-MM-dd. initPicker sets it and passes it to show() as the
     * picker's starting selection.
     */
    private String date;
    private String time;
    /**
     * This is the page number last requested. It starts at 1, refresh and getBenefit reset it, and
     * loadMore steps it up or back.
     */
    private int num = 1;

    /**
     * setContentView runs before super.onCreate, so the layout exists before the base class's
     * onCreate runs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_benefit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_circle = findViewById(R.id.img_circle);
        pull_refresh = findViewById(R.id.pull_refresh);
        ll_refresh = findViewById(R.id.ll_refresh);
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        vip_name = findViewById(R.id.vip_name);
        vip_style = findViewById(R.id.vip_style);
        vip_tel = findViewById(R.id.vip_tel);
        benefit_total = findViewById(R.id.benefit_total);
        benefit_banlance = findViewById(R.id.benefit_banlance);
        update_member = findViewById(R.id.update_member);
        update_member.setOnClickListener(this);
        search_benefit = findViewById(R.id.search_benefit);
        search_benefit.setOnClickListener(this);
        start_day = findViewById(R.id.start_day);
        start_day.setOnClickListener(this);
        end_day = findViewById(R.id.end_day);
        end_day.setOnClickListener(this);
        rv_benefit = findViewById(R.id.rv_benefit);

        rv_benefit.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for the list, which sits inside the pull-to-refresh
        // layout.
        rv_benefit.setNestedScrollingEnabled(false);

        pull_refresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The date texts are read at request time, so a newly picked date applies to a
                // pull-to-refresh without pressing search.
                String startDay = "" + start_day.getText().toString();
                String endDay = "" + end_day.getText().toString();
                // Refresh restarts paging at page 1. It reloads only the list; the name, level,
                // phone and money header views are left as they are.
                num = 1;
                PostRequest request = OkGo.post("https://api.shop.example/appCommission/sharebenefit")
                        .params("current", num)
                        .params("beginTime", startDay)
                        .params("endTime", endDay);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The refresh indicator is stopped before the body is checked, so it stops
                        // on every successful response, including an empty body.
                        pull_refresh.finishRefresh();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                String dataList = result.getString("list");
                                resultList = JSONArray.parseArray(dataList, BenefitModel.class);
                                // An empty first page hides the list and shows the ll_refresh
                                // placeholder with its retry button.
                                if (resultList.size() > 0) {
                                    rv_benefit.setVisibility(View.VISIBLE);
                                    ll_refresh.setVisibility(View.GONE);
                                    adapter = new BenefitAdapter(resultList, BenefitActivity.this);
                                    rv_benefit.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    rv_benefit.setVisibility(View.GONE);
                                    ll_refresh.setVisibility(View.VISIBLE);
                                }
                                ToastUtil.makeText(BenefitActivity.this, "数据刷新成功", Toast.LENGTH_SHORT).show();
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(BenefitActivity.this, "token", "");
                                Intent intent = new Intent(BenefitActivity.this,
                                        LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(BenefitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(BenefitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        pull_refresh.finishRefresh();
                        ToastUtil.makeText(BenefitActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
            }

            @Override
            public void loadMore() {
                String startDay = "" + start_day.getText().toString();
                String endDay = "" + end_day.getText().toString();
                // The cursor is advanced before the request. For example, with num at 2 this
                // requests page 3; if the request fails, num goes back to 2, so the next pull asks
                // for page 3 again.
                num = num + 1;
                PostRequest request = OkGo.post("https://api.shop.example/appCommission/sharebenefit")
                        .params("current", num)
                        .params("beginTime", startDay)
                        .params("endTime", endDay);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        pull_refresh.finishLoadMore();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) {
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                String dataList = result.getString("list");
                                List<BenefitModel> list = JSONArray.parseArray(dataList, BenefitModel.class);
                                // An empty page appends nothing but leaves num advanced and still
                                // shows the success toast, so the next load-more asks for the page
                                // after it.
                                if (list.size() > 0) {
                                    resultList.addAll(list);
                                    // A fresh adapter is built over the whole accumulated list
                                    // rather than only the appended range being notified.
                                    adapter = new BenefitAdapter(resultList, BenefitActivity.this);
                                    rv_benefit.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                ToastUtil.makeText(BenefitActivity.this, "数据加载成功", Toast.LENGTH_SHORT).show();
                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(BenefitActivity.this, "token", "");
                                Intent intent = new Intent(BenefitActivity.this,
                                        LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(BenefitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // Any code other than "0000" or "700" rolls back the cursor
                                // advance. The "700" branch leaves num unchanged because it leaves
                                // for the login screen.
                                num = num - 1;
                                ToastUtil.makeText(BenefitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        pull_refresh.finishLoadMore();
                        // A request failure also rolls back the page cursor so that the same page
                        // is retried.
                        num = num - 1;
                        ToastUtil.makeText(BenefitActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                        super.onError(call, response, e);
                    }
                });
            }
        });
    }

    @Override
    public void loaderData() {
        // Any earlier entries are dropped; a successful getBenefit then replaces resultList
        // entirely with page 1.
        resultList.clear();
        getBenefit(1);
    }

    @Override
    protected void onChange(NotifyInfo info) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh:
                // Retry and search both go through getBenefit(1), so both reload the header and
                // the list from page 1 using the current date texts.
                getBenefit(1);
                break;
            case R.id.search_benefit:
                getBenefit(1);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.update_member:
                Intent intent = new Intent(this, UpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.start_day:
                // The picker is rebuilt bound to start_day and opened at today's date, which
                // initPicker has just stored in date.
                initPicker(start_day);
                datePicker.show(date);
                break;
            case R.id.end_day:
                initPicker(end_day);
                datePicker.show(date);
                break;
        }
    }

    private void initPicker(final TextView view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);// 格式化时间
        time = sdf.format(new Date());
        // Splitting on the space keeps only the yyyy-MM-dd part of the yyyy-MM-dd HH:mm stamp.
        date = time.split(" ")[0];

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        datePicker = new CustomDatePicker(this, "请选择日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker hands back a yyyy-MM-dd HH:mm string. Only its date part is written
                // into the tapped view, and that text is later sent as beginTime or endTime.
                view.setText(time.split(" ")[0]);
            }
        }, "2018-01-01 00:00", "2030-12-31 23:59");
        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    /**
     * This loads one page together with the member header. It shows a progress dialog, posts the
     * page number with the two date texts, and on "0000" fills the name, phone, level and both
     * money fields before replacing the list.
     */
    public void getBenefit(int num) {
        // The parameter shadows the field; storing it sets the cursor, so after getBenefit(1) the
        // next load-more requests page 2.
        this.num = num;
        String startDay = "" + start_day.getText().toString();
        String endDay = "" + end_day.getText().toString();
        // This dialog is closed by HideDialog in both onSuccess and onError.
        showDialog(this);
        PostRequest request = OkGo.post("https://api.shop.example/appCommission/sharebenefit")
                .params("current", num)
                .params("beginTime", startDay)
                .params("endTime", endDay);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HideDialog();
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String code = jsonObject.getString("code");
                    if ("0000".equals(code)) {
                        // The payload sits under the key "date" as JSON text, which is parsed a
                        // second time to reach realname, tel, levelname, the money fields and
                        // list.
                        String date = jsonObject.getString("date");
                        JSONObject result = JSONObject.parseObject(date);
                        String realName = result.getString("realname");
                        vip_name.setText(realName);
                        String tel = result.getString("tel");
                        vip_tel.setText(tel);
                        String levelName = result.getString("levelname");
                        vip_style.setText(levelName);
                        String moneyAll = result.getString("moneyall");
                        benefit_total.setText("\uFFE5" + moneyAll);
                        String moneyReal = result.getString("moneyreal");
                        benefit_banlance.setText("\uFFE5" + moneyReal);
                        String dataList = result.getString("list");
                        // The list is replaced, not appended to, so whatever page number was
                        // passed, only that page is shown.
                        resultList = JSONArray.parseArray(dataList, BenefitModel.class);
                        if (resultList.size() > 0) {
                            rv_benefit.setVisibility(View.VISIBLE);
                            ll_refresh.setVisibility(View.GONE);
                            adapter = new BenefitAdapter(resultList, BenefitActivity.this);
                            rv_benefit.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            rv_benefit.setVisibility(View.GONE);
                            ll_refresh.setVisibility(View.VISIBLE);
                        }
                    } else if ("700".equals(code)) {
                        // The token is blanked, and LoginActivity starts in a cleared task so that
                        // this screen cannot be returned to with Back.
                        SharedPreferencesUtils.setParam(BenefitActivity.this, "token", "");
                        Intent intent = new Intent(BenefitActivity.this,
                                LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.makeText(BenefitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(BenefitActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the header and list keep their earlier contents, and num stays at the
                // value just assigned.
                HideDialog();
                ToastUtil.makeText(BenefitActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
                super.onError(call, response, e);
            }
        });
    }
}
