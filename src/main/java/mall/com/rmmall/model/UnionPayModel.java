/*
 * Mutable holder for one payment channel entry: an image path, a title, a deposit marker, a note,
 * a maintenance flag, a rate, limits and extra text. Every value except weihu is a string, so
 * rates and limits such as the 0.35% shown above stay as display text and must be parsed before
 * any arithmetic.
 */
package mall.com.rmmall.model;

/**
 * 描述: 银联支付
 */
public class UnionPayModel {
    /**
     * 图片:rhjz/mall/locuion.png
     */
    private String img_union;
    /**
     * 标题
     */
    private String union_name;
    /**
     *是否入驻(美团入驻放美团):放大镜
     */
    private String union_is_deposit;
    /**
     * 解释:0.35%结算到账
     */
    private String txt;
    /**
     * 维护图标
     */
    private boolean weihu;


    /**
     * 交易费率
     */
    private String rate;
    /**
     * Plain text with no format check, and the code doesn't link it to the rate or limit fields.
     */
    private String  time;
    /*
    *单笔限额
    * */
    private String one_money;
    /**
     * Kept separate from one_money and person_money; no check keeps these limits consistent with
     * one another.
     */
    private String one_card_money;
    /*
    *每日个人限额
    * */
    private String person_money;

/**
 * Free text with no fixed meaning in this class; null until setMore is called.
 */
private  String more;

    public String getImg_union() {
        return img_union;
    }

    public void setImg_union(String img_union) {
        this.img_union = img_union;
    }

    public String getUnion_name() {
        return union_name;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public String getUnion_is_deposit() {
        return union_is_deposit;
    }

    public void setUnion_is_deposit(String union_is_deposit) {
        this.union_is_deposit = union_is_deposit;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    /**
     * weihu is a primitive boolean, so a new entry reads false until setWeihu(true) is called.
     */
    public boolean isWeihu() {
        return weihu;
    }

    public void setWeihu(boolean weihu) {
        this.weihu = weihu;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOne_money() {
        return one_money;
    }

    public void setOne_money(String one_money) {
        this.one_money = one_money;
    }

    public String getOne_card_money() {
        return one_card_money;
    }

    public void setOne_card_money(String one_card_money) {
        this.one_card_money = one_card_money;
    }

    public String getPerson_money() {
        return person_money;
    }

    public void setPerson_money(String person_money) {
        this.person_money = person_money;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }
}
