/*
 * Only sets the title 新手指南; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class NewPersonActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "新手指南";
    }
}
