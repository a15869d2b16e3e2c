/*
 * Only sets the title 消息; everything else is inherited from TitleActivity.
 */
package mall.com.rmmall.home;

import mall.com.rmmall.base.TitleActivity;

public class MsgActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "消息";
    }
}
