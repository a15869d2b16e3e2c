/*
 * Payment-channel bean with channel code, rate and charge stored as raw strings, so any arithmetic
 * must parse them first.
 */
package mall.com.rmmall.model;

/**
 * 收款通道：通道编码、费率、手续费
 */
public class ChannelModel {
    private String channel;
    private String rate;
    private String charge;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
