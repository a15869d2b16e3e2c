/*
 * Logout screen with no layout. onCreate clears the stored token, calls BaseApplication.initOkGo,
 * opens LoginActivity as a fresh task and finishes itself. The other BaseActivity hooks are empty,
 * and it subscribes to no events.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.os.Bundle;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

/**
 * 退出登录：清除 token，回到登录页
 */
public class QuitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesUtils.setParam(this, "token", "");
        BaseApplication.initOkGo();
        // NEW_TASK with CLEAR_TASK removes the existing activities of the task, so back cannot
        // return to logged-in pages.
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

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
