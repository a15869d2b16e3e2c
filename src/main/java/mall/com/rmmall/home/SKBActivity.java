/*
 * Web screen whose getExtraName answers "payUrl" and whose title is SKB支付.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.WebActivity;

public class SKBActivity extends WebActivity {

    @Override
    protected String getExtraName() {
        return "payUrl";
    }

    @Override
    protected String getTitleText() {
        return "SKB支付";
    }
}
