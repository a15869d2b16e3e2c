/*
 * Only sets the title 酒店; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class HotelActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "酒店";
    }
}
