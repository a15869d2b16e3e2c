/*
 * Binds settlement cards into RecyclerView rows that each show the account name, the last four
 * digits of the account number in brackets and a check box. The checked row is tracked by index in
 * mSelectedPos. A tap checks the tapped box at once and asks RecyclerView for a payload-only
 * rebind of the old row, which unchecks itself because the index has already moved. setData must
 * be called before the list is shown, because getItemCount reads the list directly.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.SettlementModel;

/**
 * 功能描述：选择银行卡adapter
 *
 */

public class SelectBankPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SettlementModel> dataList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the checked row; 0 makes the first row start out checked. getSelectedPos hands it
     * to callers.
     */
    private int mSelectedPos = 0;

    public SelectBankPayAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SettlementModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.item_select_bank, parent, false);
        return new Viewhodler(view);
    }

    /**
     * Left empty because RecyclerView binds through the payloads overload below, and this class
     * does all its binding there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        final Viewhodler viewHolder = (Viewhodler) holder;
        // An empty payload list means a full bind; a non-empty one comes from
        // notifyItemChanged(pos, 0) in the click handlers, so only the check state is refreshed.
        // Example: account number 6222021234567890 has length 16, substring(12, 16) gives 7890,
        // and the label reads (7890). The number needs at least four characters.
        if (payloads.isEmpty()) {
            viewHolder.bank_name.setText(dataList.get(position).getBankaccountname());
            int length = dataList.get(position).getBankaccountno().length();
            viewHolder.end_num.setText("(" + dataList.get(position).getBankaccountno().substring(length - 4, length) + ")");
            viewHolder.selector_btn.setChecked(mSelectedPos == position);
        } else {
            viewHolder.selector_btn.setChecked(mSelectedPos == position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebind of the old row runs later, after mSelectedPos is updated, so that row
                // then compares unequal and unchecks. Example: row 0 selected, tap row 2, row 2
                // checked now, row 0 queued, mSelectedPos becomes 2, row 0 unchecks.
                viewHolder.selector_btn.setChecked(true);
                if (mSelectedPos != -1) {
                    notifyItemChanged(mSelectedPos, 0);
                }
                mSelectedPos = position;
            }
        });
        ((Viewhodler) holder).selector_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection step as the row click, so tapping an already checked box leaves
                // it checked instead of toggling it off.
                viewHolder.selector_btn.setChecked(true);
                if (mSelectedPos != -1) {
                    notifyItemChanged(mSelectedPos, 0);
                }
                mSelectedPos = position;
            }
        });
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class Viewhodler extends RecyclerView.ViewHolder {

        TextView bank_name;//银行名称
        TextView end_num;//末尾四位数
        CheckBox selector_btn;//选中状态

        public Viewhodler(View itemView) {
            super(itemView);
            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
            end_num = (TextView) itemView.findViewById(R.id.end_num);
            selector_btn = (CheckBox) itemView.findViewById(R.id.selector_btn);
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
