/*
 * Holds one step of a repayment plan as four text fields (time, type, amount, fee) with plain
 * getters and setters. Every value stays a String, so callers parse amounts and compare the type
 * as text.
 */
package mall.com.rmmall.model;

/**
 * 还款计划的一笔：时间、类型（1 交易 / 2 还款）、金额、手续费
 */
public class PayPlanModel {
    private String time;
    private String type;
    private String amount;
    private String onerate;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOnerate() {
        return onerate;
    }

    public void setOnerate(String onerate) {
        this.onerate = onerate;
    }
}
