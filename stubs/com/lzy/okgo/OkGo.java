/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: the members the app
 * calls, handed on to OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();

    public static OkGo getInstance() {
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** A header sent with every request from now on. */
    public synchronized void addCommonHeader(String name, String value) {
        commonHeaders.put(name, value == null ? "" : value);
    }

    public synchronized Map<String, String> getCommonHeaders() {
        return new LinkedHashMap<>(commonHeaders);
    }
}
