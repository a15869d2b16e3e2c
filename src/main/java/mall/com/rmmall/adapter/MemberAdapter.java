/*
 * Displays a fixed number of member rows using the item_rv_member layout. Every row view gets this
 * adapter as its click listener, and each bind stores the row position in the view's tag. onClick
 * passes that position to the listener set through setOnItemClickListener.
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
import mall.com.rmmall.model.MemberModel;

public class MemberAdapter  extends RecyclerView.Adapter<MemberAdapter.Viewhodler> implements View.OnClickListener{
    private List<MemberModel> dataList;
    private Context context;



    public MemberAdapter(List<MemberModel> dataList, Context context) {
        this.dataList = dataList;
        this.context =context;
    }

    @Override
    public Viewhodler onCreateViewHolder(ViewGroup parent, int viewType) {

          final View view= LayoutInflater.from(context).inflate(R.layout.item_rv_member,parent,false);
        view.setOnClickListener(this);
        return new Viewhodler(view);
    }

    @Override
    public void onBindViewHolder(Viewhodler holder, int position) {
        // Binding only sets the position tag; the row's text views keep whatever the layout shows.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 rows, whatever the size of dataList.
        return 10;
    }
    class Viewhodler extends RecyclerView.ViewHolder {
        TextView member,member_name,member_phone;
        public Viewhodler(View itemView) {
            super(itemView);
            member=(TextView)itemView.findViewById(R.id.member);
            member_name=(TextView)itemView.findViewById(R.id.member_name);
            member_phone=(TextView)itemView.findViewById(R.id.member_phone);
        }
    }

    private MemberAdapter.OnItemClickListener mOnItemClickListener;
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!=null){
            // Reads back the position stored at bind time; taps are dropped until a listener is
            // set.
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(MemberAdapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }
    //定义暴露出去的回调接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
