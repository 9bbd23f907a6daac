/*
 * Holds the TF card settings from the assets file tfcard.properties, passing that file name to the
 * AssetsProperties superclass, with one public field per @Property key.
 */
package com.ralvalor.common.bean;

import android.content.Context;

import com.ralvalor.commonutils.AssetsProperties;

/**
 * Description: tfcard.properties 配置文件内容
 */
public class TFCardConfig extends AssetsProperties{
    /**
     * Value a flag field such as isHaveVertifyPinActivity or fixedTFCardPin holds when the option
     * is on; CONFIG_NO (0) means off.
     */
    public static final int CONFIG_YES = 1;
    public static final int CONFIG_NO = 0;
    public TFCardConfig(Context context) {
        super(context, "tfcard.properties");
    }

    @Property
    public int isHaveVertifyPinActivity;
    @Property
    public int isHaveChangePinActivity;
    @Property
    public String defaultTFCardPin;
    @Property
    public int fixedTFCardPin;
    @Property
    public int userRole;
    @Property
    public int encMode;
    @Property
    public int containNo;
    @Property
    public int certType;
}
