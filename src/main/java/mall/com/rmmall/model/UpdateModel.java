/*
 * Describes one membership level option: upgrade fee, rate, pay product name and level number, all
 * held as Strings with plain accessors. No parsing or validation happens here, so the caller
 * converts any numeric value.
 */
package mall.com.rmmall.model;

/**
 * 会员等级：升级费用、费率、产品名、等级
 */
public class UpdateModel {
    private String money;
    private String rate;
    private String payProductName;
    private String level;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPayProductName() {
        return payProductName;
    }

    public void setPayProductName(String payProductName) {
        this.payProductName = payProductName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
