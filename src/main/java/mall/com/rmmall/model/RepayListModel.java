/*
 * Mutable holder for one row of a repayment list response, keyed by a merchant order number. Every
 * field, including counts, amounts and dates, is a String that carries the response text as is, so
 * callers must parse numbers or dates before comparing or adding them. Nothing here ties
 * orderAvailableAmount to orderAmount, or endDate to startDate, so such rules belong to whoever
 * reads the object.
 */
package mall.com.rmmall.model;

/**
 * 功能描述：还款列表返回
 */

public class RepayListModel {

    /**
     * merchantOrderNo : 61456215332421200015
     * payBankCode : 中国工商银行
     * everydayNum : 2
     */

    private String merchantOrderNo;
    /**
     * The sample in the comment above is a bank's name rather than a code, so treat this value as
     * free text.
     */
    private String payBankCode;
    /**
     * Held as text such as "2"; convert it with Integer.parseInt or similar before any arithmetic,
     * and note that this throws on a blank or null value.
     */
    private String everydayNum;
    /* 待分期总数   */
    private String dealAllNum;
    /*  总金额  */
    private String orderAmount;
    /*  剩余可分期金额  */
    private String orderAvailableAmount;

    /**
     * Paired with endDate; both are plain strings with no format check, so ordering them needs
     * parsing first.
     */
    private String startDate;
    /*  获取成功后最后一期还款日期  */
    private String endDate;

    /*  创建订单日期  */
    private String createdTime;

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public String getPayBankCode() {
        return payBankCode;
    }

    public void setPayBankCode(String payBankCode) {
        this.payBankCode = payBankCode;
    }

    public String getEverydayNum() {
        return everydayNum;
    }

    public void setEverydayNum(String everydayNum) {
        this.everydayNum = everydayNum;
    }

    public String getDealAllNum() {
        return dealAllNum;
    }

    public void setDealAllNum(String dealAllNum) {
        this.dealAllNum = dealAllNum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAvailableAmount() {
        return orderAvailableAmount;
    }

    public void setOrderAvailableAmount(String orderAvailableAmount) {
        this.orderAvailableAmount = orderAvailableAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
