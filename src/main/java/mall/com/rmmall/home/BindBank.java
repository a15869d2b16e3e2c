/*
 * Configures the inherited web screen: getExtraName answers "str" and the title is 绑定银行卡.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.WebActivity;

public class BindBank extends WebActivity {

    @Override
    protected String getExtraName() {
        return "str";
    }

    @Override
    protected String getTitleText() {
        return "绑定银行卡";
    }
}
