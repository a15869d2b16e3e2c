/*
 * Shared StringCallback for the security-settings forms. It dismisses the owning activity's dialog
 * and parses code from the JSON body. On 0000 it runs onOk, which finishes the activity unless
 * overridden; on 700 it clears the token and sends the user to LoginActivity. The message field is
 * toasted for any non-empty body, including success.
 */
package mall.com.rmmall.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 安全设置各页面的提交回调：成功时 onOk()（默认关闭页面），700 回登录页，总是提示 message
 */
class SubmitCallback extends StringCallback {
    private final BaseActivity activity;

    SubmitCallback(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Override to keep the page open; DealTelNewActivity does so with an empty body.
     */
    protected void onOk() {
        activity.finish();
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        activity.HideDialog();
        // An empty body only hides the dialog.
        if (!TextUtils.isEmpty(s)) {
            JSONObject jsonObject = JSONObject.parseObject(s);
            String code = jsonObject.getString("code");
            if ("0000".equals(code)) {
                onOk();
            } else if ("700".equals(code)) {
                SharedPreferencesUtils.setParam(activity, "token", "");
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
            // Runs after onOk or the login redirect, whatever the code.
            ToastUtil.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        activity.HideDialog();
        ToastUtil.makeText(activity, "数据出现异常", Toast.LENGTH_SHORT).show();
        // The error is passed on to the base callback after the toast.
        super.onError(call, response, e);
    }
}
