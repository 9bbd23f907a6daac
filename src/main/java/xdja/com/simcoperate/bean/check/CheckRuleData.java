/*
 * Plain holder for a set of rule values: a clock time, an effective date, an administrator, and
 * lists of Wi-Fi entries and addresses, all as strings. It has only getters and setters, so each
 * list is stored and returned as the same reference passed in, and any field that was never set
 * reads as null.
 */
package xdja.com.simcoperate.bean.check;

import java.io.Serializable;
import java.util.List;

public class CheckRuleData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String clockTime;
    private String effectDate;
    private List<String> wifi;
    private String administrator;
    private List<String> address;

    public List<String> getAddress() {
        return address;
    }

    public String getAdministrator() {
        return administrator;
    }

    public String getClockTime() {
        return clockTime;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public List<String> getWifi() {
        return wifi;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setWifi(List<String> wifi) {
        this.wifi = wifi;
    }
}
