/*
 * Mutable holder for one settlement bank card record with 24 fields, each exposed through a plain
 * getter and setter that does no checking. The int fields bankaccounttype, isdefault, isauth,
 * isregist and isdelete read 0 on a new instance. Every other field is a String and stays null
 * until set, so callers must handle null and parse numbers or dates themselves.
 */
package mall.com.rmmall.model;

public class SettBankModel {
    /**
     * An ordinary instance String, not the static long serialVersionUID that Java serialization
     * reads, so it has no effect on serialization.
     */
    private String serialversionuid;
    private String hz_small_configno_xf;
    private String hz_user_no;
    private String anthent_no;
    /**
     * An int, so an absent value reads as 0 and can't be told apart from an explicit 0.
     */
    private int bankaccounttype;
    /**
     * An int rather than a boolean, so callers compare it against a number; the class itself gives
     * no meaning to any value.
     */
    private int isdefault;
    private String id;
    /**
     * Kept as text with no date format applied, so any comparison needs parsing first.
     */
    private String bankaccountdate;
    /**
     * Kept as a String like the other text fields, so any leading zeros in the value survive.
     */
    private String bankaccountcvv2;
    private String loginname;
    /**
     * An int defaulting to 0; the class attaches no meaning to 0 or 1, so callers define what each
     * value means.
     */
    private int isauth;
    private String bankcode;
    private String tel;
    private String hz_config_no;
    private String ysbtoken;
    private String hz_small_configno_js;
    /**
     * A String, independent of the int bankaccounttype; setting one never changes the other.
     */
    private String type;
    /**
     * An int defaulting to 0, like isauth and isdelete, so a record built without it reads 0.
     */
    private int isregist;
    /**
     * Its getter and setter sit at the end of the class after userno, not beside the other fields.
     */
    private String createtime;
    /**
     * Defaults to 0 on a new instance; no method here removes or filters records by this value.
     */
    private int isdelete;
    private String bankaccountname;
    /**
     * A String, so leading zeros in the account number survive where a numeric type would drop
     * them.
     */
    private String bankaccountno;
    private String bankname;
    private String userno;

    public String getSerialversionuid() {
        return serialversionuid;
    }

    public void setSerialversionuid(String serialversionuid) {
        this.serialversionuid = serialversionuid;
    }

    public String getHz_small_configno_xf() {
        return hz_small_configno_xf;
    }

    public void setHz_small_configno_xf(String hz_small_configno_xf) {
        this.hz_small_configno_xf = hz_small_configno_xf;
    }

    public String getHz_user_no() {
        return hz_user_no;
    }

    public void setHz_user_no(String hz_user_no) {
        this.hz_user_no = hz_user_no;
    }

    public String getAnthent_no() {
        return anthent_no;
    }

    public void setAnthent_no(String anthent_no) {
        this.anthent_no = anthent_no;
    }

    public int getBankaccounttype() {
        return bankaccounttype;
    }

    public void setBankaccounttype(int bankaccounttype) {
        this.bankaccounttype = bankaccounttype;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankaccountdate() {
        return bankaccountdate;
    }

    public void setBankaccountdate(String bankaccountdate) {
        this.bankaccountdate = bankaccountdate;
    }

    public String getBankaccountcvv2() {
        return bankaccountcvv2;
    }

    public void setBankaccountcvv2(String bankaccountcvv2) {
        this.bankaccountcvv2 = bankaccountcvv2;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHz_config_no() {
        return hz_config_no;
    }

    public void setHz_config_no(String hz_config_no) {
        this.hz_config_no = hz_config_no;
    }

    public String getYsbtoken() {
        return ysbtoken;
    }

    public void setYsbtoken(String ysbtoken) {
        this.ysbtoken = ysbtoken;
    }

    public String getHz_small_configno_js() {
        return hz_small_configno_js;
    }

    public void setHz_small_configno_js(String hz_small_configno_js) {
        this.hz_small_configno_js = hz_small_configno_js;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsregist() {
        return isregist;
    }

    public void setIsregist(int isregist) {
        this.isregist = isregist;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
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

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
