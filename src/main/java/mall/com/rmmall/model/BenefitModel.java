/*
 * Mutable holder for one benefit record: a user's name and account, a trade amount, a share, a
 * time and a money value. All of them are strings with no parsing or checks, so callers convert
 * them before comparing or adding.
 */
package mall.com.rmmall.model;

public class BenefitModel {
    /**
     * 用户姓名
     */
    private String username;
    /**
     * 用户账号
     */
    private String userno;
    /**
     * 交易金额
     */
    private String orderamount;
    /**
     * 分润
     */
    private String receiverfee;
    /**
     * Stored as a raw string; no date format is enforced here, so callers parse it themselves.
     */
    private String dealtime;

    /**
     * Held apart from orderamount and receiverfee; no arithmetic links the three, so any sum or
     * difference is the caller's to compute.
     */
    private String money;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getReceiverfee() {
        return receiverfee;
    }

    public void setReceiverfee(String receiverfee) {
        this.receiverfee = receiverfee;
    }

    public String getDealtime() {
        return dealtime;
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
