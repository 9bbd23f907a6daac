package com.ralvalor.unifyauthorize.bean;

/**
 * Reply of login.do and delaybill.do. billStr is the ticket as the server issued it; bill is what
 * EncryptDeciphering reads out of it. effectivetime is the ticket's life in minutes.
 */
public class LoginResponse {
    private ResultBean result;
    private String billStr;
    private BillInfo bill;
    private String effectivetime;
    private String loginType;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getBillStr() {
        return billStr;
    }

    public void setBillStr(String billStr) {
        this.billStr = billStr;
    }

    public BillInfo getBill() {
        return bill;
    }

    public void setBill(BillInfo bill) {
        this.bill = bill;
    }

    public String getEffectivetime() {
        return effectivetime;
    }

    public void setEffectivetime(String effectivetime) {
        this.effectivetime = effectivetime;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
