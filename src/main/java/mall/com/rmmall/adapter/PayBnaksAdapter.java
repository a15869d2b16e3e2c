/*
 * RecyclerView adapter that lists settlement cards as bank name plus the last four digits of the
 * account number, and reports taps to an optional listener. setData must be called before the
 * adapter is attached, because getItemCount reads the list's size directly.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.SettlementModel;

/**
 * 功能描述：还款计划选择信用卡adapter（银行名 + 卡号末四位）
 */
public class PayBnaksAdapter extends RecyclerView.Adapter<PayBnaksAdapter.Viewhodler> {
    private List<SettlementModel> dataList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public PayBnaksAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SettlementModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Viewhodler(LayoutInflater.from(context).inflate(R.layout.item_pay_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(final Viewhodler holder, int position) {
        String number = dataList.get(position).getBankaccountno();
        holder.bank_name.setText(dataList.get(position).getBankname());
        // For account 6222020012345678 the label reads (5678); substring keeps only the final four
        // characters.
        holder.end_num.setText("(" + number.substring(number.length() - 4) + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move; it can be NO_POSITION while the row is being
                    // removed.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the two text views, looked up once per inflated row instead of on every bind.
     */
    class Viewhodler extends RecyclerView.ViewHolder {

        TextView bank_name;//银行名称
        TextView end_num;//末尾四位数

        public Viewhodler(View itemView) {
            super(itemView);
            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
            end_num = (TextView) itemView.findViewById(R.id.end_num);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row view and its adapter position, which indexes the list given to
     * setData.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
