/*
 * Base for pages with a back arrow and a title: it sets the layout before BaseActivity.onCreate so
 * setup runs from inside onCreate, wires the back arrow to finish, and gives every other hook an
 * empty default.
 */
package mall.com.rmmall.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mall.com.rmmall.R;
import mall.com.rmmall.utils.event.NotifyInfo;

/**
 * 标题栏页面的基类：返回键关闭页面，标题由子类给出。
 */
public abstract class TitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // At this point BaseActivity's created flag is still false, so init waits until
        // super.onCreate sets it.
        setContentView(getLayoutId());
        super.onCreate(savedInstanceState);
    }

    protected int getLayoutId() {
        // Subclasses may swap the layout, but it must still contain img_back and txt_title, which
        // initView looks up.
        return R.layout.activity_title;
    }

    protected abstract String getTitleText();

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText(getTitleText());
    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        // By default no events are observed.
        return new String[0];
    }
}
