/*
 * Payment screen that binds the payee and amount views, finishes on the back image, and opens a
 * dropdown of payment methods from either the method row or its text. Choosing an entry writes it
 * into the method text. While the dropdown is open the whole window is dimmed to 70% opacity, and
 * both the dismiss listener and the item click restore full opacity. The window attribute object
 * is kept in a field and fetched again before each change.
 */
package mall.com.rmmall.scan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.adapter.PopAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;

public class ScanPayActivity extends BaseActivity implements View.OnClickListener {


    private ImageView img_back;
    private TextView scan_id;
    private TextView scan_name;
    private TextView scan_money;
    private TextView scan_pay_style;
    private LinearLayout ll_style;
    private Button pay;
    private WindowManager.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class
        // looks up views while creating.
        setContentView(R.layout.activity_scan_pay);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        // Several views share this activity as their click listener, and onClick tells them apart
        // by id.
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        scan_id = (TextView) findViewById(R.id.scan_id);
        scan_name = (TextView) findViewById(R.id.scan_name);
        ll_style = (LinearLayout) findViewById(R.id.ll_style);
        scan_money = (TextView) findViewById(R.id.scan_money);
        scan_pay_style = (TextView) findViewById(R.id.scan_pay_style);
        pay = (Button) findViewById(R.id.pay);
        scan_pay_style.setOnClickListener(this);
        pay.setOnClickListener(this);
        ll_style.setOnClickListener(this);
    }

    @Override
    public void loaderData() {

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
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_style:
                showPopwindow();
                break;
            case R.id.scan_pay_style:
                showPopwindow();
                break;
            case R.id.pay:

                break;
        }
    }

    private void showPopwindow() {
        // A new popup view, list and adapter are built on every call, so nothing carries over
        // between openings.
        View popView = View.inflate(this, R.layout.pop_view, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        // The popup takes the row's current width, which is zero if the row has not been laid out
        // yet; its height follows the list content.
        final PopupWindow popWindow = new PopupWindow(popView, ll_style.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the popup layout is visible. It is set before
        // showing, as older platform versions close a popup on outside taps or back only then.
        ColorDrawable dw = new ColorDrawable(0x0000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAsDropDown(ll_style);

        /**
         * WindowManger.LayoutParams 是专门用来设置Window属性的
         */
        params = getWindow().getAttributes();
        //修改透明度
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // The entries are fixed here, and an item's list position picks its label: position 1
        // writes the second entry into the method text.
        final List<String> list = new ArrayList<>();
        list.add("支付宝");
        list.add("微信");
        list.add("银联卡");
        list.add("账户余额");

        PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);


        //弹窗消失要还原透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal, including outside taps and back, so the dim never
                // outlives the popup.
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the tapped position as a toast, then stores the chosen label and closes
                // the popup.
                ToastUtil.makeText(ScanPayActivity.this, "点击的" + position, Toast.LENGTH_SHORT).show();
                scan_pay_style.setText(list.get(position));
                popWindow.dismiss();
                // Opacity is reset here as well, although the dismiss call above already triggers
                // the listener that does the same restore.
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }


}
