/*
 * Base activity that runs a subclass's three setup hooks at most once, as soon as both onCreate
 * and setContentView have happened, in either order. onCreate subscribes an observer for each
 * requested event type that EventType knows and records those types, and onDestroy unsubscribes
 * exactly the recorded ones. The created and hasContentView flags let whichever call comes second
 * trigger init, and initialized stops a later setContentView from repeating it. One loading dialog
 * is created lazily and reused.
 */
package mall.com.rmmall.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import mall.com.rmmall.progress.CommProgressDialog;
import mall.com.rmmall.utils.event.EventType;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.event.helper.Notify;
import mall.com.rmmall.utils.event.imp.EventObserver;

/**
 * 所有页面的基类：内容视图一旦存在，依次执行 initVariables、initView、loaderData（各一次）；
 * 按 getObserverEventType 注册事件；管理加载框。
 */
public abstract class BaseActivity extends AppCompatActivity {

    private CommProgressDialog progressDialog;
    private boolean created;
    private boolean hasContentView;
    private boolean initialized;
    private final List<String> eventTypes = new ArrayList<>();
    private final EventObserver eventObserver = new EventObserver() {
        @Override
        public void onChange(NotifyInfo notifyInfo) {
            BaseActivity.this.onChange(notifyInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unknown types are neither registered nor recorded, so onDestroy only removes observers
        // that were actually added.
        for (String type : getObserverEventType()) {
            if (EventType.getInstance().contains(type)) {
                Notify.getInstance().registerObserver(type, eventObserver);
                eventTypes.add(type);
            }
        }
        created = true;
        // TitleActivity calls setContentView before super.onCreate, so for its subclasses init
        // runs from here.
        if (hasContentView) {
            init();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hasContentView = true;
        // When a subclass sets its layout after onCreate, init runs from here instead.
        if (created) {
            init();
        }
    }

    private void init() {
        if (!initialized) {
            initialized = true;
            // Variables come first so initView and loaderData can read them.
            initVariables();
            initView();
            loaderData();
        }
    }

    public abstract void initVariables();

    public abstract void initView();

    public abstract void loaderData();

    protected abstract void onChange(NotifyInfo notifyInfo);

    protected abstract String[] getObserverEventType();

    public void showDialog(Context context) {
        // Showing a window for a finishing or destroyed activity can throw, so the call is skipped
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built once with the context of the first call and reused after that.
        if (progressDialog == null) {
            progressDialog = new CommProgressDialog(context);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void HideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog window from outliving the activity.
        HideDialog();
        for (String type : eventTypes) {
            Notify.getInstance().removeObserver(type, eventObserver);
        }
        super.onDestroy();
    }
}
