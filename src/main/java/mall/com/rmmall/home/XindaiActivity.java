/*
 * Hosts a web page showing a fixed partner credit-card URL, with a back arrow that closes the
 * screen. initView enables DOM storage on the inner WebView, then loads the URL with a callback.
 * The callback shows a loading dialog when loading starts and hides it once progress passes 80.
 * The hardware back key steps through the page's history before leaving the activity, and
 * onDestroy releases the web view before the base class tears the activity down.
 */
package mall.com.rmmall.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.webview.CommWebView;
import mall.com.rmmall.utils.webview.WebViewCallback;

public class XindaiActivity extends BaseActivity {

    private ImageView img_back;
    private CommWebView xindai_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xindai);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XindaiActivity.this.finish();
            }
        });
        xindai_web = (CommWebView) findViewById(R.id.webview);
        // DOM storage is switched on before the URL is set, so the page can use local and session
        // storage from its first load.
        xindai_web.getWebview().getSettings().setDomStorageEnabled(true);
        xindai_web.setCurWebUrl("https://pay.partner.example/wxportal/creditCard/bankCards.do?org_id=ORG_ID_PLACEHOLDER")
                .startCallback(new WebViewCallback() {
            @Override
            public void onStart() {
                showDialog(XindaiActivity.this);
            }

            @Override
            public void onProgress(int curProgress) {
                //control loading dialog disappear by curProgress
                if (curProgress>80){
                    HideDialog();
                }
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
                super.onError(errorCode, description, failingUrl);
            }
        });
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

    @Override
    protected void onDestroy() {
        xindai_web.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press while the web view has history, so the activity
        // itself only closes from the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && xindai_web.canGoBack()) {

            xindai_web.goBack(); // goBack()表示返回WebView的上一页面

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }
    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showDialog(XindaiActivity.this);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            HideDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    };
}
