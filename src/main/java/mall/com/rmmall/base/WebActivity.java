package mall.com.rmmall.base;

import android.view.KeyEvent;

import mall.com.rmmall.R;
import mall.com.rmmall.utils.webview.CommWebView;
import mall.com.rmmall.utils.webview.WebViewCallback;

/**
 * 网页页面的基类：显示 intent 里 getExtraName() 给出的网址（http/https）或 HTML。
 */
public abstract class WebActivity extends TitleActivity {

    private CommWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    protected abstract String getExtraName();

    @Override
    public void initView() {
        super.initView();
        webView = (CommWebView) findViewById(R.id.webview);
        webView.getWebview().getSettings().setDomStorageEnabled(true);
        String urlOrHtml = getIntent().getStringExtra(getExtraName());
        // A null extra is treated as not a URL and goes to the HTML branch below.
        boolean isUrl = urlOrHtml != null && (urlOrHtml.startsWith("http://") || urlOrHtml.startsWith("https://"));
        webView.setCurWebUrl(isUrl ? urlOrHtml : null).startCallback(new WebViewCallback() {
            @Override
            public void onStart() {
                showDialog(WebActivity.this);
            }

            @Override
            public void onProgress(int curProgress) {
                // Progress 80 keeps the dialog shown; 81 hides it without waiting for 100.
                if (curProgress > 80) {
                    HideDialog();
                }
            }
        });
        if (!isUrl) {
            webView.getWebview().loadDataWithBaseURL(null, urlOrHtml, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates inside the web view only while it has history; otherwise normal back
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
