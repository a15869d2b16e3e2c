/*
 * Supplies WebActivity with the extra name "str" and the title 代还说明 for the repayment explanation
 * page.
 */
package mall.com.rmmall.home.repayment;

import mall.com.rmmall.base.WebActivity;

public class CofirmActivity extends WebActivity {

    @Override
    protected String getExtraName() {
        return "str";
    }

    @Override
    protected String getTitleText() {
        return "代还说明";
    }
}
