/*
 * Shows a list of PayPlanModel entries as striped RecyclerView rows of time, type, amount and
 * rate. onBindViewHolder reads the model at the given position on every bind and rewrites the
 * row's background and text, because holders are reused for other positions.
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
import mall.com.rmmall.model.PayPlanModel;

public class PayPlanAdapter extends RecyclerView.Adapter<PayPlanAdapter.Viewhodler> {
    private List<PayPlanModel> dataList;
    private Context context;

    public PayPlanAdapter(List<PayPlanModel> dataList,Context context){
        this.dataList=dataList;
        this.context=context;
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context rather than the parent's. attachToRoot is false,
        // so the RecyclerView adds the view itself.
        View view=LayoutInflater.from(context).inflate(R.layout.item_pay_plan,parent,false);
        return new Viewhodler(view);
    }

    @Override
    public void onBindViewHolder(Viewhodler holder, int position) {

        // Parity picks the stripe: position 2 gets cp_common_bg and position 5 gets cp_divider.
        // All four cells are repainted so a recycled row does not keep its last colour.
        if (position%2==0){
            holder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            holder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            holder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
            holder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_common_bg));
        }
        else {
            holder.detail_day.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            holder.detail_type.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            holder.detail_rate.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
            holder.detail_money.setBackgroundColor(context.getResources().getColor(R.color.cp_divider));
        }


        holder.detail_day.setText(dataList.get(position).getTime());
        // Type "1" is shown in red with a minus before the amount, and type "2" in loginLineColor
        // with a plus, so an amount of "250" under type "2" becomes "+250".
        if ("1".equals(dataList.get(position).getType())) {
            holder.detail_type.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.detail_money.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.detail_type.setText("交易");
            holder.detail_money.setText("-"+dataList.get(position).getAmount());
        } else if ("2".equals(dataList.get(position).getType())) {
            holder.detail_type.setTextColor(context.getResources().getColor(R.color.loginLineColor));
            holder.detail_money.setTextColor(context.getResources().getColor(R.color.loginLineColor));
            holder.detail_type.setText("还款");
            holder.detail_money.setText("+"+dataList.get(position).getAmount());
        }

        // The rate always gets a minus prefix, whatever its own sign.
        holder.detail_rate.setText("-"+dataList.get(position).getOnerate());






    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    class Viewhodler extends RecyclerView.ViewHolder{

        /**
         * Package-private fields that are filled once in the constructor and rewritten on each
         * bind.
         */
        TextView detail_day,detail_type,detail_money,detail_rate;
        public Viewhodler(View itemView) {
            super(itemView);
            detail_day= (TextView) itemView.findViewById(R.id.detail_day) ;
            detail_type= (TextView) itemView.findViewById(R.id.detail_type) ;
            detail_money= (TextView) itemView.findViewById(R.id.detail_money) ;
            detail_rate=(TextView)itemView.findViewById(R.id.detail_rate);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view ,int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
