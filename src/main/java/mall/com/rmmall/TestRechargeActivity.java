/*
 * Web page that loads the URL or HTML passed in the "payUrl" extra under its own recharge title.
 */
package mall.com.rmmall;

import mall.com.rmmall.base.WebActivity;

public class TestRechargeActivity extends WebActivity {

    @Override
    protected String getExtraName() {
        return "payUrl";
    }

    @Override
    protected String getTitleText() {
        return "会员充值";
    }
}
