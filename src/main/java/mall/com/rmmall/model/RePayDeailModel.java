/*
 * Holds one row of repayment details: trade date, trade type, amount, fee, status and order
 * number, each kept as a String with a plain getter and setter. Nothing here checks or converts
 * values, so status keeps whatever text was set and callers compare it as a string. Amounts need
 * parsing before any arithmetic.
 */
package mall.com.rmmall.model;

/**
 * 还款明细的一笔；status 为 1、2、3、5
 */
public class RePayDeailModel {
    private String tradeDate;
    private String tradeType;
    private String tradeAmount;
    private String onerate;
    private String status;
    private String orderNo;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getOnerate() {
        return onerate;
    }

    public void setOnerate(String onerate) {
        this.onerate = onerate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
