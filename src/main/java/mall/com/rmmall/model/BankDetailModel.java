/*
 * Bank bean pairing a display name with a bank code, with plain getters and setters and no
 * validation.
 */
package mall.com.rmmall.model;

/**
 * 开户银行：名称与编码
 */
public class BankDetailModel {
    private String typeName;
    private String bankCode;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
