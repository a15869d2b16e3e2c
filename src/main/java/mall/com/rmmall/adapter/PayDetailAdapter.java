/*
 * Binds a list of RePayDeailModel records into RecyclerView rows that show date, type, amount,
 * rate and a status area. onBindViewHolder stripes each row by position parity, colours and signs
 * the amount by trade type, picks which status widget to show, and then stores the position in the
 * action button's tag. Each ItemHolder sends its button click to this adapter's onClick, which
 * reads that tag back and passes the view and position to the listener set through
 * setOnItemClickListener.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.RePayDeailModel;

public class PayDetailAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference, not copied, so getItemCount and every bind read the caller's current
     * list.
     */
    private List<RePayDeailModel> dataList;
    /**
     * Stays null until setOnItemClickListener is called, and onClick ignores button clicks while
     * it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public PayDetailAdapter(Context context, List<RePayDeailModel> dataList){

        this.context=context;
        this.dataList=dataList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // RecyclerView while the RecyclerView itself adds the view.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_detail,parent,false );

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder= (ItemHolder) holder;
        // Even rows get cp_common_bg and odd rows get cp_divider, so position 0 is plain and
        // position 3 is tinted. Both branches set all five cells because a reused holder keeps the
        // colours of the last row it showed.
        if (position%2==0){
            itemHolder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            itemHolder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            itemHolder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            itemHolder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            itemHolder.detail_state.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));

        }
        else {
            itemHolder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            itemHolder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            itemHolder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            itemHolder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            itemHolder.detail_state.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
        }


        itemHolder.detail_day.setText(dataList.get(position).getTradeDate());
        // Type "1" is shown in red with a minus sign, so an amount of "100" shows as "-100". Type
        // "2" uses loginLineColor with a plus sign. Any other type sets neither the text nor the
        // colour here.
        if ("1".equals(dataList.get(position).getTradeType())) {
            itemHolder.detail_type.setTextColor(context.getResources().getColor(R.color.colorRed));
            itemHolder.detail_money.setTextColor(context.getResources().getColor(R.color.colorRed));
            itemHolder.detail_type.setText("交易");
            itemHolder.detail_money.setText("-"+dataList.get(position).getTradeAmount());
        } else if ("2".equals(dataList.get(position).getTradeType())) {
            itemHolder.detail_type.setTextColor(context.getResources().getColor(R.color.loginLineColor));
            itemHolder.detail_money.setTextColor(context.getResources().getColor(R.color.loginLineColor));
            itemHolder.detail_type.setText("还款");
            itemHolder.detail_money.setText("+"+dataList.get(position).getTradeAmount());
        }

        // The rate always gets a minus prefix, so an onerate of "0.5" shows as "-0.5".
        itemHolder.detail_rate.setText("-"+dataList.get(position).getOnerate());

        String state=dataList.get(position).getStatus();


        // Status "1" shows the action button and "5" shows the status text. Any other status
        // hides both, whatever the holder showed before.
        if ("1".equals(state)) {
            itemHolder.btn_state.setVisibility(View.VISIBLE);
            itemHolder.txt_state.setVisibility(View.GONE);
        } else if ("5".equals(state)) {
            itemHolder.txt_state.setVisibility(View.VISIBLE);
            itemHolder.btn_state.setVisibility(View.GONE);
        } else {
            itemHolder.txt_state.setVisibility(View.GONE);
            itemHolder.btn_state.setVisibility(View.GONE);
        }





        // Written on every bind so a recycled button carries its current row's index, which
        // onClick reads to report the position.
        itemHolder.btn_state.setTag(position);


    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so a row's id changes whenever items before it are inserted or
        // removed.
        return position;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        public TextView detail_day;
        public TextView detail_type;
        public TextView detail_money;
        public TextView detail_rate;
        public LinearLayout detail_state;
        public TextView txt_state;
        public TextView btn_state;
        public ItemHolder(View itemView) {
            super(itemView);

            detail_day= (TextView) itemView.findViewById(R.id.detail_day);
            detail_type= (TextView) itemView.findViewById(R.id.detail_type);
            detail_money= (TextView) itemView.findViewById(R.id.detail_money);
            detail_rate= (TextView) itemView.findViewById(R.id.detail_rate);
            detail_state= (LinearLayout) itemView.findViewById(R.id.detail_state);
            txt_state= (TextView) itemView.findViewById(R.id.txt_state);
            btn_state= (TextView) itemView.findViewById(R.id.btn_state);

            // Every holder uses this adapter as its one click listener, so the clicked row is
            // found from the button's tag, not from the holder.
            btn_state.setOnClickListener(PayDetailAdapter.this);
        }
    }

    /**
     * 创建一个回调接口
     */
    public static interface OnRecyclerViewItemClickListener {
        void onClick(View view, int position);
    }


    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    @Override
    public void onClick(View v) {
        // Casts the tag set in onBindViewHolder back to the index, and the id switch then forwards
        // only clicks from btn_state.
        int position = (Integer) v.getTag();
        if( mOnItemClickListener != null){
            switch (v.getId()) {
                case R.id.btn_state:
                    mOnItemClickListener.onClick(v, position);

                    break;

                default:
                    break;
            }

        }
    }
}
