/*
 * Empty hooks for load start, progress and error; a subclass overrides only those it needs.
 */
package mall.com.rmmall.utils.webview;

/**
 * CommWebView 加载过程的回调，按需覆写。
 */
public class WebViewCallback {

    public void onStart() {

    }

    public void onProgress(int curProgress) {

    }

    public void onError(int errorCode, String description, String failingUrl) {

    }
}
