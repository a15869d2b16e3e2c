// Stand-in for the HTTPCaller library: downloads a file over OkHttp and reports progress on the main thread;
// onUIProgressFinish() also ends a failed download (the caller checks the file).
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void downloadFile(String url, String saveFilePath, Headers headers, ProgressUIListener listener) {
        HttpUrl u = HttpUrl.parse(url);
        if (u == null) {
            main.post(listener::onUIProgressFinish);
            return;
        }
        Request.Builder b = new Request.Builder().url(u);
        if (headers != null) b.headers(headers);
        client.newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onUIProgressFinish);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File f = new File(saveFilePath);
                f.getParentFile().mkdirs();
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(f)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength(), start = System.currentTimeMillis();
                    main.post(() -> listener.onUIProgressStart(total));
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        long d = done += n;
                        float speed = d * 1000f / Math.max(1, System.currentTimeMillis() - start);
                        main.post(() -> listener.onUIProgressChanged(d, total, total > 0 ? (float) d / total : 0, speed));
                    }
                } catch (IOException ignored) {
                }
                main.post(listener::onUIProgressFinish);
            }
        });
    }
}
