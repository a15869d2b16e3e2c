/*
 * Title-only page that gives TitleActivity the heading 推广.
 */
package mall.com.rmmall.mine;

import mall.com.rmmall.base.TitleActivity;

public class SpreadActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "推广";
    }
}
