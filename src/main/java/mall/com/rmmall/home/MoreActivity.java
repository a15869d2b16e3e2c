/*
 * Only sets the title 更多; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class MoreActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "更多";
    }
}
