/*
 * Mutable holder for one bank card row in a selection list: the bank name, the card's tail number
 * and whether the row is selected.
 */
package mall.com.rmmall.model;

/**
 * 功能描述：绑卡
 */

public class SelectBankModel {
    /**
     * 交通银行
     */
    private String bankName;
    /**
     * 尾号
     */
    private String endNum;
    /**
     * 选择是否
     */
    private boolean isSelector;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    /**
     * A new instance reads as unselected, because the boolean field starts false until
     * setSelector(true) is called.
     */
    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }
}
