/*
 * Stand-in for OkGo's StringCallback: the raw body on success, onError on a failure or a non-2xx reply.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
