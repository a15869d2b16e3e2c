/*
 * Feeds RePayDeailModel records into a ListView, using the same row layout as the RecyclerView
 * detail list plus success and fail markers. getView inflates a row and builds a ViewHolder only
 * when the ListView offers no recycled view, and stores the holder in the view's tag; recycled
 * views fetch it back from there. Both paths then bind the row the same way: parity stripes,
 * trade-type colour and sign, and one visible status widget out of four. Clicks on the action
 * button and the fail marker go to the Callback given to the constructor, and the row position is
 * stored in the clicked view's tag.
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
import mall.com.rmmall.model.RePayDeailModel;

public class RePayDeatilAdapter extends BaseAdapter {
    private List<RePayDeailModel> dataList;
    private Context context;
    /**
     * Required, because the click handlers call it with no null check, so a null callback fails on
     * the first click.
     */
    private Callback callback;
    public RePayDeatilAdapter(List<RePayDeailModel> dataList,Context context,Callback callback){

        this.dataList=dataList;
        this.context=context;
        this.callback=callback;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so no row object is exposed through the ListView item API; the position
        // tags on the views carry the row index instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the ListView has no row to recycle, so the layout is inflated
        // and its child views are looked up once here; later calls reuse them through the tag.
        if (convertView==null){

            convertView=LayoutInflater.from(context).inflate(R.layout.item_pay_detail,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.detail_day= (TextView) convertView.findViewById(R.id.detail_day);
            viewHolder.detail_type= (TextView) convertView.findViewById(R.id.detail_type);
            viewHolder.detail_money= (TextView) convertView.findViewById(R.id.detail_money);
            viewHolder.detail_rate= (TextView) convertView.findViewById(R.id.detail_rate);
            viewHolder.detail_state= (LinearLayout) convertView.findViewById(R.id.detail_state);
            viewHolder.txt_state= (TextView) convertView.findViewById(R.id.txt_state);
            viewHolder.btn_state= (TextView) convertView.findViewById(R.id.btn_state);
            viewHolder.sucess_state=(TextView) convertView.findViewById(R.id.sucess_state);
            viewHolder.fail_state=(TextView) convertView.findViewById(R.id.fail_state);

            // Even positions get cp_common_bg and odd ones get cp_divider across all five cells,
            // including the status area, so position 4 is plain and position 7 is tinted.
            if (position%2==0){
                viewHolder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_state.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            }
            else {
                viewHolder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_state.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            }


            viewHolder.detail_day.setText(dataList.get(position).getTradeDate());
            // Type "1" is shown in red with a minus before the amount, and type "2" in
            // loginLineColor with a plus, so "80" becomes "+80".
            if ("1".equals(dataList.get(position).getTradeType())) {
                viewHolder.detail_type.setTextColor(context.getResources().getColor(R.color.colorRed));
                viewHolder.detail_money.setTextColor(context.getResources().getColor(R.color.colorRed));
                viewHolder.detail_type.setText("交易");
                viewHolder.detail_money.setText("-"+dataList.get(position).getTradeAmount());
            } else if ("2".equals(dataList.get(position).getTradeType())) {
                viewHolder.detail_type.setTextColor(context.getResources().getColor(R.color.loginLineColor));
                viewHolder.detail_money.setTextColor(context.getResources().getColor(R.color.loginLineColor));
                viewHolder.detail_type.setText("还款");
                viewHolder.detail_money.setText("+"+dataList.get(position).getTradeAmount());
            }

            viewHolder.detail_rate.setText("-"+dataList.get(position).getOnerate());

            String state=dataList.get(position).getStatus();
            // The status picks one widget: "1" shows the action button, "5" txt_state, "2"
            // sucess_state and "3" fail_state, and each branch hides the other three. Any other
            // status changes none of them.
            if ("1".equals(state)) {
                viewHolder.btn_state.setVisibility(View.VISIBLE);
                viewHolder.txt_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.GONE);
                viewHolder.fail_state.setVisibility(View.GONE);

            } else if ("5".equals(state)) {
                viewHolder.txt_state.setVisibility(View.VISIBLE);
                viewHolder.btn_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.GONE);
                viewHolder.fail_state.setVisibility(View.GONE);
            }
            else if ("2".equals(state)) {
                viewHolder.txt_state.setVisibility(View.GONE);
                viewHolder.btn_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.VISIBLE);
                viewHolder.fail_state.setVisibility(View.GONE);

            }
            else if ("3".equals(state)) {
                viewHolder.txt_state.setVisibility(View.GONE);
                viewHolder.btn_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.GONE);
                viewHolder.fail_state.setVisibility(View.VISIBLE);

            }

            // Stores the holder so the recycled branch can fetch it instead of repeating the
            // findViewById calls.
            convertView.setTag(viewHolder);

        }
        else {
            // A recycled view still shows a previous row, so every field below is rebound exactly
            // as in the first branch.
            viewHolder= (ViewHolder) convertView.getTag();

            if (position%2==0){
                viewHolder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
                viewHolder.detail_state.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            }
            else {
                viewHolder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
                viewHolder.detail_state.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            }


            viewHolder.detail_day.setText(dataList.get(position).getTradeDate());
            if ("1".equals(dataList.get(position).getTradeType())) {
                viewHolder.detail_type.setTextColor(context.getResources().getColor(R.color.colorRed));
                viewHolder.detail_money.setTextColor(context.getResources().getColor(R.color.colorRed));
                viewHolder.detail_type.setText("交易");
                viewHolder.detail_money.setText("-"+dataList.get(position).getTradeAmount());
            } else if ("2".equals(dataList.get(position).getTradeType())) {
                viewHolder.detail_type.setTextColor(context.getResources().getColor(R.color.loginLineColor));
                viewHolder.detail_money.setTextColor(context.getResources().getColor(R.color.loginLineColor));
                viewHolder.detail_type.setText("还款");
                viewHolder.detail_money.setText("+"+dataList.get(position).getTradeAmount());
            }

            viewHolder.detail_rate.setText("-"+dataList.get(position).getOnerate());

            String state=dataList.get(position).getStatus();
            if ("1".equals(state)) {
                viewHolder.btn_state.setVisibility(View.VISIBLE);
                viewHolder.txt_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.GONE);
                viewHolder.fail_state.setVisibility(View.GONE);
            } else if ("5".equals(state)) {
                viewHolder.txt_state.setVisibility(View.VISIBLE);
                viewHolder.btn_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.GONE);
                viewHolder.fail_state.setVisibility(View.GONE);
            }
            else if ("2".equals(state)) {
                viewHolder.txt_state.setVisibility(View.GONE);
                viewHolder.btn_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.VISIBLE);
                viewHolder.fail_state.setVisibility(View.GONE);

            }

            else if ("3".equals(state)) {
                viewHolder.txt_state.setVisibility(View.GONE);
                viewHolder.btn_state.setVisibility(View.GONE);
                viewHolder.sucess_state.setVisibility(View.GONE);
                viewHolder.fail_state.setVisibility(View.VISIBLE);

            }

        }


        // A new listener is attached on every getView call and replaces the one from the row's
        // previous use. It passes the clicked view, not a position.
        viewHolder.btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.click(v);
            }
        });
        viewHolder.fail_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showMsg(v);
            }
        });
        // Set after binding and on every call so the callbacks read the current row's index from
        // v.getTag(). Without it, a recycled button would report its old row.
        viewHolder.btn_state.setTag(position);
        viewHolder.fail_state.setTag(position);

        return convertView;
    }

    class ViewHolder {

        TextView detail_day;
        TextView detail_type;
        TextView detail_money;
        TextView detail_rate;
        LinearLayout detail_state;
        TextView txt_state,sucess_state,fail_state;
        TextView btn_state;
    }
    /**
     * Implemented by the screen that uses this adapter: click receives the action button and
     * showMsg receives the fail marker, each tagged with its Integer position.
     */
    public interface Callback{

        public void click(View v);
        public void showMsg(View v);

    }
}
