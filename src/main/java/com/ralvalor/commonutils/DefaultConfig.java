/*
 * Reads app-wide switches and server addresses from the assets file default.properties; each
 * annotated field names its key. One shared instance, made by getInstance, holds the values and
 * the getters read them. setEnable_location only changes that in-memory copy.
 */
package com.ralvalor.commonutils;

import android.content.Context;

/**
 * Description: default.properties 配置文件内容
 */
public class DefaultConfig extends AssetsProperties{
    
    public DefaultConfig(Context context) {
        super(context, "default.properties");
    }

 // 对应default.properties中的is_crash_open字段
    @Property("is_crash_open")
    boolean is_crash_open;
    
    //定位是否开启，对应字段是:enable_location
    @Property("enable_location")
    boolean enable_location;
    
  //是否开启安全客户端模式，对应字段是:unify_authorize_safeclient_mode,true标识开启，false标识不开启
    @Property("unify_authorize_safeclient_mode")
    boolean unify_authorize_safeclient_mode;
    
    //安全客户端认证地址IP，对应字段:unify_authorize_ip
    @Property("unify_authorize_ip")
    String unify_authorize_ip;
    
    //安全客户端认证地址PORT，对应字段:unify_authorize_port
    @Property("unify_authorize_port")
    int unify_authorize_port;

    //自动更新所需要的地址
    @Property("autoupdate_server_ip")
    String autoupdate_server_ip;
    /**
     * Unlike unify_authorize_port, this port is kept as a String, so callers get text and do any
     * number conversion themselves.
     */
    @Property("autoupdate_server_port")
    String autoupdate_server_port;
    //对应字段:szrs_url
    @Property("szrs_url")
    String szrs_url;
    
    /**
     * Created lazily and kept for the life of the process.
     */
    private static DefaultConfig defaultCofing;

    /**
     * Locks on the class for every call. The application context is stored, so an Activity passed
     * in is not kept alive.
     */
    public static  DefaultConfig getInstance(Context context){
        synchronized (DefaultConfig.class) {
            if (null == defaultCofing) {
                defaultCofing = new DefaultConfig(context.getApplicationContext());
            }
            return defaultCofing;
        }
    }

    public boolean is_crash_open() {
        return is_crash_open;
    }
    
    public boolean isEnable_location() {
        return enable_location;
    }

    public boolean isUnify_authorize_safeclient_mode() {
        return unify_authorize_safeclient_mode;
    }
    
    public String getUnify_authorize_ip() {
        return unify_authorize_ip;
    }
    
    public int getUnify_authorize_port() {
        return unify_authorize_port;
    }

    public String getAutoupdate_server_ip() {
        return autoupdate_server_ip;
    }

    public String getAutoupdate_server_port(){

        return autoupdate_server_port;
    }

    public String getSzrs_url() {
        return szrs_url;
    }

    /**
     * Changes only the field of this instance; default.properties is never written back.
     */
    public void setEnable_location(boolean enable_location) {
        this.enable_location = enable_location;
    }
    
}
