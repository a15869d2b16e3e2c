/*
 * Shows one row per BenefitModel, filling six text fields from the model for that position. The
 * phone number is masked through CommUtils.getHidePhone before display. The row count follows the
 * list's size, so the list passed in is the adapter's only data source.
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
import mall.com.rmmall.model.BenefitModel;
import mall.com.rmmall.utils.intent.CommUtils;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.Viewhodler> {
    private List<BenefitModel> dataList;
    private Context context;

    public BenefitAdapter(List<BenefitModel> dataList, Context context) {
        this.dataList = dataList;
        this.context =context;
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view= LayoutInflater.from(context).inflate(R.layout.item_benefit,parent,false);
        return new Viewhodler(view);
    }

    @Override
    public void onBindViewHolder(Viewhodler holder, int position) {
        holder.benefit_name.setText(dataList.get(position).getUsername());
        // The member's number is masked before display instead of being shown in full.
        holder.benefit_member.setText(CommUtils.getHidePhone(dataList.get(position).getUserno()));
        holder.benefit_money.setText(dataList.get(position).getOrderamount());
        holder.benefit_create_time.setText(dataList.get(position).getDealtime());
        holder.benefit_rate.setText(dataList.get(position).getReceiverfee());
        holder.benefit_txt.setText(dataList.get(position).getMoney());
        // The row's tag is set to its current position on every bind.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Caches the six text views once per row so binding skips repeated lookups.
     */
    class Viewhodler extends RecyclerView.ViewHolder {
        TextView benefit_name,benefit_member,benefit_money,benefit_rate,benefit_create_time,benefit_txt;
        public Viewhodler(View itemView) {
            super(itemView);
            benefit_name=(TextView)itemView.findViewById(R.id.benefit_name);
            benefit_member=(TextView)itemView.findViewById(R.id.benefit_member);
            benefit_money=(TextView)itemView.findViewById(R.id.benefit_money);
            benefit_rate=(TextView)itemView.findViewById(R.id.benefit_rate);
            benefit_create_time=(TextView)itemView.findViewById(R.id.benefit_create_time);
            benefit_txt=(TextView)itemView.findViewById(R.id.benefit_txt);
        }
    }

}
