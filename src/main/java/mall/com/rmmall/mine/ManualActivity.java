/*
 * Title-only page that gives TitleActivity the heading 使用手册.
 */
package mall.com.rmmall.mine;

import mall.com.rmmall.base.TitleActivity;

public class ManualActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "使用手册";
    }
}
