/*
 * Web screen whose getExtraName answers "url" and whose title is 小额支付; it overrides nothing else.
 */
package mall.com.rmmall.home.home_perfect;

import mall.com.rmmall.base.WebActivity;

// 调用方另传的 "orderNo" 本页不用。
public class LittleMoneyPayActivity extends WebActivity {

    @Override
    protected String getExtraName() {
        return "url";
    }

    @Override
    protected String getTitleText() {
        return "小额支付";
    }
}
