/*
 * List adapter for a popup picker: each row is one inflated text view showing one string, and
 * recycled rows are reused by resetting their text.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.R;

/**
 * 弹出选择列表，每行一个文字
 */
public class PopAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so the adapter reports zero rows if setDatas has not been called.
     */
    private List<String> datas = new ArrayList<>();

    public PopAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        // Replaces the list reference; PerfecrSetMoneyActivity calls this before attaching the
        // adapter to the ListView.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of item_pop is cast straight to TextView below, so that layout's root must
            // be a TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position));
        return convertView;
    }
}
