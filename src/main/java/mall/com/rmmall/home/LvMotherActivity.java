/*
 * Only sets the title 旅游; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class LvMotherActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "旅游";
    }
}
