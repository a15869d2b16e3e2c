package mall.com.rmmall.mine;

import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.event.NotifyInfo;

public class PwdGetOneActivity extends BaseActivity {

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }
}
