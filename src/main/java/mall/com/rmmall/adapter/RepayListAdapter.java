/*
 * Fills a ListView with RepayListModel records, one row per entry showing the order number, bank
 * code, counts, amounts and dates. The first time, getView inflates the row and caches its child
 * views in a ViewHolder on the view's tag. When a row is recycled, it fetches that holder and
 * overwrites every text field with the new position's data. The adapter keeps the caller's list,
 * so getCount and each bind reflect its current contents.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.RepayListModel;

public class RepayListAdapter extends BaseAdapter {
    private List<RepayListModel> dataList;
    private Context context;

    public RepayListAdapter(List<RepayListModel> dataList, Context context) {

        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always returns 0, so rows are identified only by their
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycled view is available, so the layout is inflated and its views are found once;
        // the setTag call below lets later calls skip this lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repay_list, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.txt_pay_num = (TextView) convertView.findViewById(R.id.txt_pay_num);
            viewHolder.txt_pay_bank = (TextView) convertView.findViewById(R.id.txt_pay_bank);
            viewHolder.txt_pay_day = (TextView) convertView.findViewById(R.id.txt_pay_day);
            viewHolder.txt_pay_total = (TextView) convertView.findViewById(R.id.txt_pay_total);
            viewHolder.txt_pay_money = (TextView) convertView.findViewById(R.id.txt_pay_money);
            viewHolder.txt_use_money = (TextView) convertView.findViewById(R.id.txt_use_money);
            viewHolder.txt_start_money = (TextView) convertView.findViewById(R.id.txt_start_money);
            viewHolder.txt_pay_time = (TextView) convertView.findViewById(R.id.txt_pay_time);
            viewHolder.txt_create_time= (TextView) convertView.findViewById(R.id.txt_create_time);
            viewHolder.look_more= (LinearLayout) convertView.findViewById(R.id.look_more);

            viewHolder.txt_pay_num.setText(dataList.get(position).getMerchantOrderNo());
            viewHolder.txt_pay_bank.setText(dataList.get(position).getPayBankCode());
            viewHolder.txt_pay_day.setText(dataList.get(position).getEverydayNum());
            viewHolder.txt_pay_total.setText(dataList.get(position).getDealAllNum());
            viewHolder.txt_pay_money.setText(dataList.get(position).getOrderAmount());
            viewHolder.txt_use_money.setText(dataList.get(position).getOrderAvailableAmount());
            // The view names do not match the data: txt_start_money receives the start date and
            // txt_pay_time receives the end date.
            viewHolder.txt_start_money.setText(dataList.get(position).getStartDate());
            viewHolder.txt_pay_time.setText(dataList.get(position).getEndDate());
            viewHolder.txt_create_time.setText(dataList.get(position).getCreatedTime());
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous record, so all nine text fields are
            // rewritten; leaving any out would show old values.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.txt_pay_num.setText(dataList.get(position).getMerchantOrderNo());
            viewHolder.txt_pay_bank.setText(dataList.get(position).getPayBankCode());
            viewHolder.txt_pay_day.setText(dataList.get(position).getEverydayNum());
            viewHolder.txt_pay_total.setText(dataList.get(position).getDealAllNum());
            viewHolder.txt_pay_money.setText(dataList.get(position).getOrderAmount());
            viewHolder.txt_use_money.setText(dataList.get(position).getOrderAvailableAmount());
            viewHolder.txt_start_money.setText(dataList.get(position).getStartDate());
            viewHolder.txt_pay_time.setText(dataList.get(position).getEndDate());
            viewHolder.txt_create_time.setText(dataList.get(position).getCreatedTime());

        }


        return convertView;
    }

    /**
     * Holds the child views of one row so getView looks them up only when the row is first
     * inflated.
     */
    class ViewHolder {
        TextView txt_pay_num, txt_pay_bank, txt_pay_day, txt_pay_total, txt_pay_money, txt_use_money, txt_start_money, txt_pay_time,txt_create_time;
        LinearLayout look_more;
    }
}
