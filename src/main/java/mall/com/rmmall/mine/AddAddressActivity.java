/*
 * Title-only page that gives TitleActivity the heading 新增收货地址.
 */
package mall.com.rmmall.mine;

import mall.com.rmmall.base.TitleActivity;

public class AddAddressActivity extends TitleActivity {

    @Override
    protected String getTitleText() {
        return "新增收货地址";
    }
}
