/*
 * Builds a fresh full-width popup from the pop_view layout each time showPopupWindow runs, fills
 * its list with the strings from setItemText and anchors it to the bottom of the activity window.
 * A tap on a row passes the row index to the listener. The popup does not close itself, so the
 * caller calls dismiss, which closes the most recently shown popup.
 */
package mall.com.rmmall.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;

import mall.com.rmmall.R;
import mall.com.rmmall.adapter.PopAdapter;

/**
 * 底部弹出的选项列表；点到第 position 项时交给点击时的监听。
 */
public class BottomPopupOption {

    private Context context;
    /**
     * Must be set before showPopupWindow, because Arrays.asList throws on a null array.
     */
    private String[] items;
    private PopupWindow popupWindow;
    private onPopupWindowItemClickListener itemClickListener;

    public interface onPopupWindowItemClickListener {
        void onItemClick(int position);
    }

    public BottomPopupOption(Context context) {
        this.context = context;
    }

    public void setItemText(String... items) {
        this.items = items;
    }

    public void setItemClickListener(onPopupWindowItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showPopupWindow() {
        View popView = View.inflate(context, R.layout.pop_view, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv_pop);
        PopAdapter adapter = new PopAdapter(context);
        adapter.setDatas(Arrays.asList(items));
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // The popup is focusable, so it takes key events and Back closes it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Casts the context to Activity, so the constructor must receive an Activity rather than
        // an application context.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
