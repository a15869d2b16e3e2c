/*
 * Only sets the title 电影; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class MovieActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "电影";
    }
}
