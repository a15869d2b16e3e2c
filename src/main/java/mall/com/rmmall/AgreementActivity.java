/*
 * Title-bar page whose only customization is the heading text it returns.
 */
package mall.com.rmmall;

import mall.com.rmmall.base.TitleActivity;

public class AgreementActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "用户协议";
    }
}
