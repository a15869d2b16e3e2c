/*
 * Web screen whose getExtraName answers "ysbUrl" and whose title is YSB支付.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.WebActivity;

public class YsbActivity extends WebActivity {

    @Override
    protected String getExtraName() {
        return "ysbUrl";
    }

    @Override
    protected String getTitleText() {
        return "YSB支付";
    }
}
