/*
 * Bill bean with channel, amount and date, all kept as strings, so no parsing or formatting
 * happens here.
 */
package mall.com.rmmall.model;

/**
 * 账单：通道、金额、日期
 */
public class BillModel {
    private String channel;
    private String money;
    private String date;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
