package com.ralvalor.unifyauthorize.bean;

/**
 * What login.do is sent: type "0" safe card or "1" password, the user's credentials,
 * the safe card's number (safe-client mode only) and the phone's IMSI and IMEI.
 */
public class LoginServiceInfo {
    private String type;
    private String userName;
    private String passWord;
    private String cardNo;
    private String imsi;
    private String imei;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
