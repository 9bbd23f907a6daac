/*
 * Wraps the app's private "localdata" preferences file in typed getters and setters. Readers check
 * the key first and return a fixed fallback when it is empty or absent. Writers share one Editor
 * made in the constructor and commit after each single change.
 */
package com.ralvalor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class SharePreferenceCommonUtils {
    private SharedPreferences sp = null ;
    private static final String LOCAL_DATA = "localdata";
    /**
     * Made once and reused by every write, so each insert or remove commits only its own pending
     * change.
     */
    private Editor editor = null ;

    public SharePreferenceCommonUtils (Context context){
        sp = context.getSharedPreferences(LOCAL_DATA, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 根据key，获取对应的value
     * @param key
     * @return
     */
    public boolean getSharedDataBoolean(String key){
        if(TextUtils.isEmpty(key) || !sp.contains(key)){
            return false ;
        }
        // The true default is never reached because contains was checked first; a key stored as
        // another type makes the platform throw ClassCastException.
        return sp.getBoolean(key, true);
    }

    /**
     * 根据key，获取对应的value
     * @param key
     * @return
     */
    public String getSharedDataStr(String key){
        if(TextUtils.isEmpty(key)){
            return "";
        }

        if(sp.contains(key)){
            return sp.getString(key, "");
        }else{
            return "";
        }
    }

    /**
     * 根据key，获取对应的value
     * @param key
     * @return
     */
    public int getSharedDataInt(String key){
        // -1 is also a storable value, so a stored -1 reads the same as a missing key.
        if(TextUtils.isEmpty(key) || !sp.contains(key)){
            return -1 ;
        }

        return sp.getInt(key, -1);
    }

    /**
     * 根据key，获取对应的value
     * @param key
     * @return
     */
    public long getSharedDataLong(String key){
        if(TextUtils.isEmpty(key) || !sp.contains(key)){
            return -1 ;
        }

        return sp.getLong(key, -1) ;
    }


    /**
     * 根据key，移除对应的value
     * @param key
     */
    public void removeData(String key){
        editor.remove(key);
        // commit writes synchronously, so a read made straight after sees the change.
        editor.commit();
    }

    public void insertData(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }

    public void insertData(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public void insertData(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public void insertData(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }


}
