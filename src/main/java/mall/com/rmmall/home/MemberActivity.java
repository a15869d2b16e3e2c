/*
 * Screen with its own layout and title 会员. Its initView runs the inherited setup, then wires the
 * rv_member list to a vertical LinearLayoutManager and a MemberAdapter.
 */
package mall.com.rmmall.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import mall.com.rmmall.R;
import mall.com.rmmall.adapter.MemberAdapter;
import mall.com.rmmall.base.TitleActivity;
import mall.com.rmmall.model.MemberModel;

public class MemberActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected String getTitleText() {
        return "会员";
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView rv_member = (RecyclerView) findViewById(R.id.rv_member);
        // A RecyclerView lays out no rows at all until it has a layout manager.
        rv_member.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed a new empty list and this activity.
        rv_member.setAdapter(new MemberAdapter(new ArrayList<MemberModel>(), this));
    }
}
