/*
 * Amount and region form for the perfect flow: loaderData fetches provinces, the first province is
 * selected automatically, and each province selection fetches its cities and selects the first.
 * Tapping the province or city field opens a drop-down built from the current list; picking a
 * province starts a new city request, while picking a city only moves cityPos. The next button
 * checks the amount and that a city exists, then opens SelectUnionStyleActivity with the amount,
 * region and the moneyType extra passed on as shopType. The two lists and two positions are shared
 * state that responses and taps both update.
 */
package mall.com.rmmall.home.home_perfect;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import mall.com.rmmall.adapter.PopAdapter;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.home.SelectUnionStyleActivity;
import mall.com.rmmall.model.ProvinceModel;
import mall.com.rmmall.model.XfCityModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 完美方案：输入金额，选择消费省市，再去选择银行卡
 */
public class PerfecrSetMoneyActivity extends TitleActivity implements View.OnClickListener {

    private EditText money;
    private TextView province, city;
    /**
     * Both lists start empty, so tapping a field before data arrives opens an empty popup.
     */
    private List<ProvinceModel> provinceList = new ArrayList<>();
    private List<XfCityModel> cityList = new ArrayList<>();
    /**
     * Indices into provinceList and cityList, both 0 at start; cityPos goes back to 0 with each
     * new city list.
     */
    private int provincePos, cityPos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_set_money;
    }

    @Override
    protected String getTitleText() {
        return "完美收款";
    }

    @Override
    public void initView() {
        super.initView();
        money = (EditText) findViewById(R.id.money);
        province = (TextView) findViewById(R.id.province);
        city = (TextView) findViewById(R.id.city);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void loaderData() {
        showDialog(this);
        // The true flag routes this response into the province branch of AreaCallback.
        OkGo.post("https://app.server.example/pay/hzdhsend/getprovince").execute(new AreaCallback(true));
    }

    //选中省份后取它的城市，默认选中第一个
    private void selectProvince(int pos) {
        // provincePos changes before the city request, so until the cities arrive cityList still
        // holds the previous province's cities.
        provincePos = pos;
        province.setText(provinceList.get(pos).getMerchant_province());
        // When called from the province response, the dialog was just hidden, so it shows again
        // for the city request; showDialog does nothing if it is already showing.
        showDialog(this);
        OkGo.post("https://app.server.example/pay/hzdhsend/getcity")
                .params("province_code", provinceList.get(pos).getProvince_code())
                .execute(new AreaCallback(false));
    }

    /**
     * One callback class serves both requests, and isProvince picks which list the data field
     * fills. The province branch chains into selectProvince(0), so one loaderData call ends with
     * both lists loaded when both requests succeed.
     */
    private class AreaCallback extends StringCallback {
        private final boolean isProvince;

        AreaCallback(boolean isProvince) {
            this.isProvince = isProvince;
        }

        @Override
        public void onSuccess(String s, Call call, Response response) {
            HideDialog();
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                String code = jsonObject.getString("code");
                if ("0000".equals(code)) {
                    String data = jsonObject.getString("data");
                    if (isProvince) {
                        provinceList = JSONArray.parseArray(data, ProvinceModel.class);
                        // An empty province list selects nothing, leaving the city list and both
                        // fields unchanged.
                        if (provinceList.size() > 0) {
                            selectProvince(0);
                        }
                    } else {
                        cityList = JSONArray.parseArray(data, XfCityModel.class);
                        // With an empty list, cityPos 0 is not below the size 0, which the next
                        // button reports as no city chosen.
                        cityPos = 0;
                        city.setText(cityList.size() > 0 ? cityList.get(0).getMerchant_city() : "");
                    }
                } else if ("700".equals(code)) {
                    // Same handling as the other pages: the token is cleared and login restarts
                    // with the task cleared.
                    SharedPreferencesUtils.setParam(PerfecrSetMoneyActivity.this, "token", "");
                    Intent intent = new Intent(PerfecrSetMoneyActivity.this, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ToastUtil.makeText(PerfecrSetMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(PerfecrSetMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            HideDialog();
            ToastUtil.makeText(PerfecrSetMoneyActivity.this, "数据出现异常", Toast.LENGTH_SHORT).show();
            super.onError(call, response, e);
        }
    }

    //在 txtView 下弹出列表
    private void showPopwindow(final TextView txtView, List<String> list) {
        View popView = View.inflate(this, R.layout.pop_view, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        // The popup matches the width of the field it drops from and wraps its height; the last
        // argument makes it focusable.
        final PopupWindow popWindow = new PopupWindow(popView, txtView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // Compares object identity to tell which field opened this popup.
                if (txtView == province) {
                    selectProvince(position);
                } else {
                    // The position maps straight into cityList because the names were built from
                    // cityList in the same order.
                    cityPos = position;
                    city.setText(cityList.get(position).getMerchant_city());
                }
            }
        });
        popWindow.showAsDropDown(txtView);
    }

    @Override
    public void onClick(View v) {
        // Names are rebuilt from the current lists on each tap, so popup rows line up with the
        // list indices used when an item is picked.
        List<String> names = new ArrayList<>();
        switch (v.getId()) {
            case R.id.province:
                for (ProvinceModel model : provinceList) {
                    names.add(model.getMerchant_province());
                }
                showPopwindow(province, names);
                break;
            case R.id.city:
                for (XfCityModel model : cityList) {
                    names.add(model.getMerchant_city());
                }
                showPopwindow(city, names);
                break;
            case R.id.btn_next:
                String text = money.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else if (!text.matches("[1-9]\\d{0,8}")) {
                    ToastUtil.makeText(this, "请输入正确金额", Toast.LENGTH_SHORT).show();
                } else if (cityPos >= cityList.size()) {
                    ToastUtil.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, SelectUnionStyleActivity.class);
                    intent.putExtra("unionMoney", text);
                    intent.putExtra("payType", "perfect");
                    // cityPos has been checked against cityList just above, so these reads stay in
                    // range.
                    intent.putExtra("cityCode", cityList.get(cityPos).getCity_code());
                    intent.putExtra("cityName", cityList.get(cityPos).getMerchant_city());
                    intent.putExtra("provinceName", provinceList.get(provincePos).getMerchant_province());
                    //大额/小额的选择（PerfectOneActivity）作为消费方式
                    intent.putExtra("shopType", getIntent().getStringExtra("moneyType"));
                    startActivity(intent);
                }
                break;
        }
    }
}
