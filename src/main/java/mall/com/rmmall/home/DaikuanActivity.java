/*
 * Only sets the title 贷款; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class DaikuanActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "贷款";
    }
}
