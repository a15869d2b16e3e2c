/*
 * Only sets the title 外卖; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class MeiTuActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "外卖";
    }
}
