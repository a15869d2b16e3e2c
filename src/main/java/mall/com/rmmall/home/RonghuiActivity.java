/*
 * Web screen whose getExtraName answers "rhUrl" and whose title is 融汇支付.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.WebActivity;

public class RonghuiActivity extends WebActivity {

    @Override
    protected String getExtraName() {
        return "rhUrl";
    }

    @Override
    protected String getTitleText() {
        return "融汇支付";
    }
}
