/*
 * Lists payment channels in a RecyclerView, one row per ChannelModel. Each row shows the fee as a
 * rate plus a per-transaction charge and, for each known channel code, its icon, per-transaction
 * limit, per-card limit and trading hours. The adapter itself is the click listener for every row:
 * onCreateViewHolder attaches it, onBindViewHolder stores the row position in the item view's tag,
 * and onClick reads that tag back for the OnItemClickListener given to setOnItemClickListener.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.ChannelModel;

/**
 * 功能描述：选择银联快捷adapter
 *
 */
public class UnionAdapter extends RecyclerView.Adapter<UnionAdapter.Viewhodler> implements View.OnClickListener {
    private List<ChannelModel> dataList;
    private Context context;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public UnionAdapter(List<ChannelModel> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater.from(context).inflate(R.layout.item_union_pay, parent, false);
        // One shared listener serves all rows. No position is captured here because the view will
        // later be bound to other positions.
        view.setOnClickListener(this);
        return new Viewhodler(view);
    }

    @Override
    public void onBindViewHolder(Viewhodler holder, int position) {
        // Example: rate 0.6 and charge 2 give 费率：0.6+2元/笔.
        holder.rate.setText("费率：" + dataList.get(position).getRate() + "+" + dataList.get(position).getCharge() + "元/笔");
        // Only YINSB_PAY sets the corner badge; any other channel clears it.
        if ("YINSB_PAY".equals(dataList.get(position).getChannel())) {
            holder.img.setBackgroundResource(R.drawable.aa);
        } else {
            holder.img.setBackgroundResource(0);
        }
        // Each recognised channel code selects a fixed icon drawable and hard-coded limit and
        // hours texts. The literal is on the left of equals, so a null channel matches no branch
        // and does not throw.
        if ("YINSB_PAY".equals(dataList.get(position).getChannel()))

        {
            holder.img_union.setBackgroundResource(R.drawable.ysb);
            holder.one_money.setText("单笔限额：100-5万");
            holder.one_card_money.setText("单卡限额：2万-5万");
            holder.time.setText("交易时间：00:00--23:59");
        } else if ("SKB_PAY".equals(dataList.get(position).getChannel())) {
            holder.img_union.setBackgroundResource(R.drawable.skb);
            holder.one_money.setText("单笔限额：100-1万");
            holder.one_card_money.setText("单卡限额：不限");
            holder.time.setText("交易时间：00:00 --23:59");
        } else if ("YI_TONG_PAY".equals(dataList.get(position).getChannel())) {
            holder.img_union.setBackgroundResource(R.drawable.yt);
            holder.one_money.setText("单笔限额：100-2万");
            holder.one_card_money.setText("单卡限额：5万");
            holder.time.setText("交易时间：08:00--17：00");
        } else if ("INTEGRATION".equals(dataList.get(position).getChannel())) {
            holder.img_union.setBackgroundResource(R.drawable.rh);
            holder.one_money.setText("单笔限额：100-2万");
            holder.one_card_money.setText("单卡限额：5万");
            holder.time.setText("交易时间：08:00--17：00");
        } else if ("UFP_PAY".equals(dataList.get(position).getChannel())) {
            holder.img_union.setBackgroundResource(R.drawable.kjb);
            holder.one_money.setText("单笔限额：100-2万");
            holder.one_card_money.setText("单卡限额：5万");
            holder.time.setText("交易时间：00:00 --23:59");
        }

        // Stored again on every bind, so a recycled view reports the position it shows now;
        // onClick relies on this tag being an Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each row's widgets once per inflated view, so binding does not repeat findViewById.
     */
    class Viewhodler extends RecyclerView.ViewHolder {
        ImageView img_union;//银联图标
        ImageView img;//通道角标
        TextView rate;//费用
        TextView one_day_money;//单日限额
        TextView one_card_money;//单卡限额
        TextView one_money;//单笔限额
        TextView time;//交易时间


        public Viewhodler(View itemView) {
            super(itemView);
            img_union = (ImageView) itemView.findViewById(R.id.img_union);
            img = (ImageView) itemView.findViewById(R.id.img);
            rate = (TextView) itemView.findViewById(R.id.rate);
            one_day_money = (TextView) itemView.findViewById(R.id.one_day_money);
            one_card_money = (TextView) itemView.findViewById(R.id.one_card_money);
            one_money = (TextView) itemView.findViewById(R.id.one_money);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until a listener is set. The position is unboxed from the Integer
        // written during binding.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * item点击事件接口
         *
         * @param v
         * @param position
         */
        public void onItemClick(View v, final int position);
    }
}
