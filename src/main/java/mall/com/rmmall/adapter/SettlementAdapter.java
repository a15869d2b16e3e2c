/*
 * Fills a ListView with saved bank cards, one swipeable row per card. Each row shows a bank icon
 * chosen by bank code, the bank name, a card-type label and a masked card number. Each row's root
 * is a DragView, and its delete view forwards the row position to an OnItemDeleteClickListener.
 * Open rows are tracked in views, and when any row starts opening, closeAll closes the tracked
 * rows first, so opening one row closes the others. Row widgets are cached in a holder kept as the
 * view tag and reused when ListView recycles a row.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.SettlementModel;
import mall.com.rmmall.utils.DragView;
import mall.com.rmmall.utils.intent.CommUtils;

public class SettlementAdapter extends BaseAdapter {
    private List<SettlementModel> dataList;
    private Context context;
    /**
     * Receives delete clicks. The constructor sets it and setOnItemDeketeListener replaces it.
     * While it is null, delete taps are ignored.
     */
    private OnItemDeleteClickListener listener;
    private OnItemDeleteClickListener mOnItemDeleteListener;
    /**
     * DragView rows reported open. onopen adds to it, onclose removes from it and closeAll empties
     * it.
     */
    ArrayList<DragView> views = new ArrayList<DragView>();

    public SettlementAdapter(List<SettlementModel> dataList, Context context, OnItemDeleteClickListener listener) {
        this.dataList = dataList;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Closes each tracked row with close(true), then clears the list so no closed row stays
     * tracked.
     */
    public void closeAll() {
        for (int i = 0; i < views.size(); i++) {
            DragView view = views.get(i);
            view.close(true);
        }
        views.clear();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class Viewhodler {

        ImageView img_bank;//银行图标
        TextView bank_name;//银行名称
        TextView bank_type;//银行卡类型
        TextView bank_number;//银行卡号
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A null convertView means a new row: inflate it, look up its widgets once and keep them
        // in the tag. Otherwise the holder comes from the tag. Both branches then bind the same
        // fields for the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_settlement, viewGroup, false);
            Viewhodler viewhodler = new Viewhodler();
            viewhodler.img_bank = (ImageView) convertView.findViewById(R.id.img_bank);
            viewhodler.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
            viewhodler.bank_type = (TextView) convertView.findViewById(R.id.bank_type);
            viewhodler.bank_number = (TextView) convertView.findViewById(R.id.bank_number);
            String bankName = dataList.get(position).getBankname();
            String bankcode = dataList.get(position).getBankcode();
            CommUtils.viewSetImg(viewhodler.img_bank, bankcode);
            viewhodler.bank_name.setText(bankName);
            // Card type 1 is labelled as a credit card and 2 as a debit card.
            if (dataList.get(position).getBankaccounttype() == 1) {
                viewhodler.bank_type.setText("信用卡");
            } else if (dataList.get(position).getBankaccounttype() == 2) {
                viewhodler.bank_type.setText("借记卡");
            }
            String bankaccountno = CommUtils.getHideBankCardNum(dataList.get(position).getBankaccountno());
            viewhodler.bank_number.setText(bankaccountno);
            convertView.setTag(viewhodler);
        } else {
            Viewhodler viewhodler = (Viewhodler) convertView.getTag();
            String bankName = dataList.get(position).getBankname();
            String bankcode = dataList.get(position).getBankcode();
            CommUtils.viewSetImg(viewhodler.img_bank, bankcode);
            viewhodler.bank_name.setText(bankName);
            if (dataList.get(position).getBankaccounttype() == 1) {
                viewhodler.bank_type.setText("信用卡");
            } else if (dataList.get(position).getBankaccounttype() == 2) {
                viewhodler.bank_type.setText("借记卡");
            }
            String bankaccountno = CommUtils.getHideBankCardNum(dataList.get(position).getBankaccountno());
            viewhodler.bank_number.setText(bankaccountno);
        }
        // The root of item_settlement must be a DragView; otherwise this cast throws
        // ClassCastException.
        DragView dragView = (DragView) convertView;
        TextView deltv = (TextView) convertView.findViewById(R.id.del);
        // The listener is reassigned on every call, so a recycled view reports its current
        // position. Deletes go to the listener passed to the constructor or to the setter.
        deltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemDeleteClick(position);
                }
            }
        });
        dragView.setOnChangeState(new DragView.OnChangeState() {

            @Override
            public void onopen(DragView layout) {
                views.add(layout);
            }

            @Override
            public void onclose(DragView layout) {
                views.remove(layout);
            }

            // Runs before a row opens and closes every row now open, so only the new row ends up
            // in views after its onopen.
            @Override
            public void onstartopen(DragView layout) {
                closeAll();
            }

            @Override
            public void onstartclose(DragView layout) {

            }
        });

        return convertView;
    }

    public void setOnItemDeketeListener(OnItemDeleteClickListener OnItemDeleteListener) {
        this.listener = OnItemDeleteListener;
    }

    public interface OnItemDeleteClickListener {
        /**
         * item删除点击事件接口
         *
         * @param position
         */
        public void onItemDeleteClick(final int position);
    }
}
