/*
 * Lists saved addresses and lets the user mark one as default. Only one row is checked at a time,
 * tracked by mSelectedPos. Tapping a row's checkbox refreshes the previously selected row with a
 * payload, and that partial rebind updates only the checkbox. Edit and delete taps are passed with
 * the row position to the OnItemClickListener from the constructor.
 */
package mall.com.rmmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.model.AddressModel;

public class AddressAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AddressModel> dataList;
    private Context context;
    /**
     * Index of the checked row, or -1 when none is checked.
     */
    private int mSelectedPos=-1;
    private OnItemClickListener mOnItemClickListener;

    public AddressAdapter(List<AddressModel> dataList, Context context, OnItemClickListener onItemClickListener) {
        this.dataList = dataList;
        this.context =context;
        this.mOnItemClickListener=onItemClickListener;
        // If several entries are flagged as default, the last one wins; for example, flags at 1
        // and 3 leave mSelectedPos at 3.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isDefault()) mSelectedPos = i;
        }
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(context).inflate(R.layout.item_address,parent,false);
        return new Viewhodler(view);
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        final Viewhodler contact=(Viewhodler)holder;
        // An empty payload means a full bind from the model; a non-empty one only syncs the
        // checkbox with mSelectedPos.
        if (payloads.isEmpty()) {
            contact.name.setText(dataList.get(position).getName());
            contact.phone.setText(dataList.get(position).getPhone());
            contact.address.setText(dataList.get(position).getAddress());
            contact.default_address.setChecked(dataList.get(position).isDefault());
        } else {
            contact.default_address.setChecked(mSelectedPos == position);
        }
        ((Viewhodler) holder).default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 2 is checked and the user taps 5; row 2 gets payload 0 and mSelectedPos
                // becomes 5, so row 2's rebind unchecks it. Only mSelectedPos changes, not
                // dataList.
                contact.default_address.setChecked(true);
                if (mSelectedPos != position) {
                    if (mSelectedPos != -1)
                        notifyItemChanged(mSelectedPos, 0);
                    mSelectedPos = position;
                }
            }
        });
        holder.itemView.setTag(position);
        contact.change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    // The position passed is the one captured when this row was last bound.
                    mOnItemClickListener.onItemChangeAddress(v,position);
                }
            }
        });
        contact.delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemDeleteAddress(v,position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    class Viewhodler extends RecyclerView.ViewHolder {
        TextView name,phone,address;
        private CheckBox default_address;
        LinearLayout change_address,delete_address;
        public Viewhodler(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
            phone=(TextView)itemView.findViewById(R.id.phone);
            address=(TextView)itemView.findViewById(R.id.address);
            default_address=(CheckBox) itemView.findViewById(R.id.default_address);
            change_address=(LinearLayout) itemView.findViewById(R.id.change_address);
            delete_address=(LinearLayout) itemView.findViewById(R.id.delete_address);
        }
    }

    //点击监听事件
    public interface OnItemClickListener{
        void onItemChangeAddress( View view, int position);//修改地址
        void onItemDeleteAddress( View view, int position);//删除地址
    }
}
