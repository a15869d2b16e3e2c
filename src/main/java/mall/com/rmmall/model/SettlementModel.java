/*
 * Carries one bank card record, field by field, so it can be put into an Intent or Bundle through
 * Serializable and read back on the next page. The numeric flags are boxed Integer, so an unset
 * flag reads back as null, and unboxing it to int throws a NullPointerException. No setter checks
 * its value. The only field that describes list state rather than card data is the selection flag.
 */
package mall.com.rmmall.model;

import java.io.Serializable;

/**
 * 银行卡：由 querycardlist 的结果逐项填入，作为 Serializable 在页面间传递；
 * bankaccounttype 1 信用卡、2 借记卡；selector 为列表中是否选中
 */
public class SettlementModel implements Serializable {
    private String serialversionuid;
    /**
     * Card kind as a boxed Integer. It is null until set, so use equals or a null check before
     * comparing: getBankaccounttype() == 1 unboxes and throws when the value is null.
     */
    private Integer bankaccounttype;
    private Integer isdefault;
    private String id;
    private String loginname;
    private Integer isauth;
    private String bankcode;
    private String tel;
    private String type;
    private String createtime;
    private Integer isdelete;
    private String bankaccountname;
    private String bankaccountno;
    private String bankname;
    private String userno;
    /**
     * Selection state in a card list. It is a primitive boolean, so it starts as false, and it is
     * serialized along with the card data when the object is passed between pages.
     */
    private boolean isSelector;

    public void setSerialversionuid(String serialversionuid) {
        this.serialversionuid = serialversionuid;
    }

    public Integer getBankaccounttype() {
        return bankaccounttype;
    }

    public void setBankaccounttype(Integer bankaccounttype) {
        this.bankaccounttype = bankaccounttype;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setIsauth(Integer isauth) {
        this.isauth = isauth;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIsdelete(Integer isdelete) {
        this.isdelete = isdelete;
    }

    public String getBankaccountname() {
        return bankaccountname;
    }

    public void setBankaccountname(String bankaccountname) {
        this.bankaccountname = bankaccountname;
    }

    public String getBankaccountno() {
        return bankaccountno;
    }

    public void setBankaccountno(String bankaccountno) {
        this.bankaccountno = bankaccountno;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }
}
