/*
 * Hosts one JavaScript-enabled WebView that fills this layout. Order matters: startCallback loads
 * only the URL set before it is called. After onDestroy, the WebView must not be used again.
 */
package mall.com.rmmall.utils.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 包一个 WebView：setCurWebUrl 设网址，startCallback 开始加载并回报进度和错误。
 */
public class CommWebView extends FrameLayout {

    private WebView webView;
    private String curWebUrl;

    public CommWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebview() {
        return webView;
    }

    public CommWebView setCurWebUrl(String url) {
        curWebUrl = url;
        return this;
    }

    /**
     * Each call replaces both clients and loads again; a URL set afterwards is not loaded.
     */
    public void startCallback(final WebViewCallback callback) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onStart();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onError(errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgress(newProgress);
            }
        });
        // With no URL set, only the clients are installed.
        if (curWebUrl != null) {
            webView.loadUrl(curWebUrl);
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void onDestroy() {
        // Detaches the WebView before destroying it; canGoBack and goBack must not be called
        // afterwards.
        removeView(webView);
        webView.destroy();
    }
}
