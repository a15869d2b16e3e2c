/*
 * Shows a full-screen card form with four tappable text fields and a button. Only bill_day and
 * pay_bill_day react: each opens a centered popup list of 31 day-of-month labels built in
 * loaderData and writes the chosen label back into the tapped field. While the popup is open the
 * activity window is dimmed to alpha 0.7, and it goes back to 1 when an item is picked or the
 * popup is dismissed.
 */
package mall.com.rmmall.home.repayment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.adapter.PopAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.event.NotifyInfo;

public class RePayPopActivity extends BaseActivity implements View.OnClickListener {
    private TextView bill_day;

    private TextView pay_bill_day;

    private TextView bill_cvv;

    private TextView bill_use_time;

    private Button btn;
    /**
     * Holds the window attributes used for dimming. They are read fresh from the window before
     * each change.
     */
    private WindowManager.LayoutParams params;
    /**
     * Filled with the day labels in loaderData and shared by both day fields.
     */
    private List<String > list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pop_card);
        // Stretches the activity window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        bill_day =findViewById(R.id.bill_day);
        bill_day.setOnClickListener(this);
        pay_bill_day =findViewById(R.id.pay_bill_day);
        pay_bill_day.setOnClickListener(this);
        bill_cvv =findViewById(R.id.bill_cvv);
        bill_cvv.setOnClickListener(this);
        bill_use_time =findViewById(R.id.bill_use_time);
        bill_use_time.setOnClickListener(this);
        btn =findViewById(R.id.btn);
        btn.setOnClickListener(this);

    }

    @Override
    public void loaderData() {
        // i runs from 1 to 31, so the list holds 31 labels and the label for day d sits at index
        // d-1. For example, day 5 is at index 4. Each call appends; the list is never cleared.
        for(int i=1;i<32;i++){
            list.add("每月"+i+"日");

        }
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
        // bill_cvv, bill_use_time and btn are registered as listeners but have no case, so tapping
        // them does nothing.
        switch(v.getId()){
            case R.id.bill_day:
                showDayPopwindow(bill_day,list);
                break;
            case R.id.pay_bill_day:
                showDayPopwindow(pay_bill_day,list);
                break;
        }
    }
    private void showDayPopwindow(final TextView txtView, final List<String> list) {
        // 加载popupWindow的布局文件
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_repay,null);
        ListView lv=contentView.findViewById(R.id.lv_pop);

        // The popup is as wide as the tapped field, and its height wraps the list content.
        int width = txtView.getWidth();
        final PopupWindow popWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets Back or a tap outside close the popup,
        // which runs the dismiss listener below.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);// 设置layout在popView上显示的位置
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);
        params = getWindow().getAttributes();
        // Dims the whole activity window behind the popup to 70% opacity.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        final PopAdapter adapter = new PopAdapter(this);
        adapter.setDatas(list);
        lv.setAdapter(adapter);
        // Restores full opacity however the popup closes, including Back and outside taps.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to the adapter, so the chosen label is
                // written into the field that opened the popup.
                txtView.setText(list.get(position));
                popWindow.dismiss();
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });


    }

}
