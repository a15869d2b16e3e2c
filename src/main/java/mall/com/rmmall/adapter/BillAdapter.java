/*
 * Shows one row per BillModel with channel, amount and date. Each row view gets this adapter as
 * its click listener when it is created. onBindViewHolder stores the row position in the view's
 * tag, and onClick reads that tag back and passes it to a listener registered through
 * setOnItemClickListener.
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
import mall.com.rmmall.model.BillModel;

public class BillAdapter  extends RecyclerView.Adapter<BillAdapter.Viewhodler> implements View.OnClickListener{
    private List<BillModel> dataList;
    private Context context;



    public BillAdapter(List<BillModel> dataList, Context context) {
        this.dataList = dataList;
        this.context =context;
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {

          final View view= LayoutInflater.from(context).inflate(R.layout.item_bill,parent,false);
        // One shared listener serves every row; onClick tells rows apart by their tags.
        view.setOnClickListener(this);
        return new Viewhodler(view);
    }

    @Override
    public void onBindViewHolder(Viewhodler holder, int position) {
        holder.shop_name.setText(dataList.get(position).getChannel());
        holder.bill_price.setText(dataList.get(position).getMoney());
        holder.bill_time.setText(dataList.get(position).getDate());
        // The tag is rewritten on each bind, so a recycled view always reports the position it now
        // shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    class Viewhodler extends RecyclerView.ViewHolder {
        ImageView img_bill;
        TextView shop_name,bill_pay,bill_price,bill_time;
        public Viewhodler(View itemView) {
            super(itemView);
            img_bill=(ImageView)itemView.findViewById(R.id.bill_img);
            shop_name=(TextView)itemView.findViewById(R.id.shop_name);
            bill_pay=(TextView)itemView.findViewById(R.id.bill_pay);
            bill_price=(TextView)itemView.findViewById(R.id.bill_price);
            bill_time=(TextView)itemView.findViewById(R.id.bill_time);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and row taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!=null){
            // The tag was stored as an int, so the Integer cast and unboxing give back the bound
            // position.
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }
    //定义暴露出去的回调接口
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
