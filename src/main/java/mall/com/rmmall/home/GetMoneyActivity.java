/*
 * Web screen with its own layout, "url" as its extra name and title 快捷收款. Its initView first runs
 * the inherited setup. It then shows the "setMoney" extra followed by 元, which reads "null元" when
 * the extra is absent. It also shows the "cardNum" extra masked by CommUtils.getHideBankCardNum.
 */
package mall.com.rmmall.home;

import android.widget.TextView;

import mall.com.rmmall.R;
import mall.com.rmmall.base.WebActivity;
import mall.com.rmmall.utils.intent.CommUtils;

/**
 * 快捷收款：显示金额和结算卡，载入订单的支付页面
 */
public class GetMoneyActivity extends WebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_money;
    }

    @Override
    protected String getExtraName() {
        return "url";
    }

    @Override
    protected String getTitleText() {
        return "快捷收款";
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.set_money)).setText(getIntent().getStringExtra("setMoney") + "元");
        ((TextView) findViewById(R.id.card_num)).setText(CommUtils.getHideBankCardNum(getIntent().getStringExtra("cardNum")));
    }
}
