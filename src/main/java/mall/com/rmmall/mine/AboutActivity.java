/*
 * Title-only page that gives TitleActivity the heading 关于我们.
 */
package mall.com.rmmall.mine;

import mall.com.rmmall.base.TitleActivity;

public class AboutActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "关于我们";
    }
}
