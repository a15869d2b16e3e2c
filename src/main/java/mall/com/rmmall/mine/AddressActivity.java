/*
 * Shows a list of delivery addresses built in memory from two fixed sample entries, with the first
 * one marked as default. Nothing is loaded from storage or the network. The add button opens
 * AddAddressActivity. The adapter reports edit and delete taps back through onItemChangeAddress
 * and onItemDeleteAddress, and both only show a toast with the tapped position.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.R;
import mall.com.rmmall.adapter.AddressAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.model.AddressModel;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;

public class AddressActivity extends BaseActivity implements View.OnClickListener, AddressAdapter.OnItemClickListener {

    private RecyclerView rv_address;
    private Button add_address;

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        rv_address = findViewById(R.id.rv_address);
        add_address = findViewById(R.id.add_address);
        add_address.setOnClickListener(this);

        // The list is rebuilt each time initView runs and then handed to the adapter, so addresses
        // added elsewhere do not appear here.
        List<AddressModel> list = new ArrayList<>();
        AddressModel addressModel = new AddressModel();
        addressModel.setName("小王");
        addressModel.setAddress("示例省示例市示例路1号");
        addressModel.setDefault(true);
        addressModel.setPhone("13000000000");

        AddressModel addressModel2 = new AddressModel();
        addressModel2.setName("李四");
        addressModel2.setAddress("示例省示例市示例路2号");
        addressModel2.setDefault(false);
        addressModel2.setPhone("13000000001");

        list.add(addressModel);
        list.add(addressModel2);

        adapter = new AddressAdapter(list, this, this);
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling lets the list scroll together with an enclosing scrolling
        // parent instead of on its own.
        rv_address.setNestedScrollingEnabled(false);
        rv_address.setAdapter(adapter);
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        // An empty array means this screen asks for no events, which is why onChange stays empty.
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemChangeAddress(View view, int position) {
        // Only echoes the position the adapter passes in; no address is changed or removed.
        ToastUtil.makeText(this, position + "条数据修改", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemDeleteAddress(View view, int position) {
        ToastUtil.makeText(this, position + "条数据删除", Toast.LENGTH_SHORT).show();
    }
}
