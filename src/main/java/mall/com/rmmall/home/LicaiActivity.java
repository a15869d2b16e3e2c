/*
 * Only sets the title 理财; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class LicaiActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "理财";
    }
}
