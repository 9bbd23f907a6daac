/*
 * Keeps one shared address object, parsed from a JSON response and also stored in default
 * SharedPreferences. Callers call init once and then build to parse and persist a response.
 * getAddress returns the parsed object and reloads it from preferences when it is still null.
 */
package com.ralvalor.commonutils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Description: 地址管理类，程序的地址获取都是通过此类
 */
public class AddressManager {

    private Context mContext;
    private static AddressManager addressManager;
    private static final Object lock = new Object();

    /**
     * xml KEY
     */
    private static final String KEY = "addressKey";
    /**
     * 地址实体类
     */
    private AddressResponse.AddressBean address;

    /**
     * Parses the whole JSON into AddressResponse but keeps only its data part, replacing any
     * earlier address.
     */
    private void buildAddress(String string) {
        GsonBuilder gb = new GsonBuilder();
        Gson gson = gb.create();
        AddressResponse adderes = gson.fromJson(string, new TypeToken<AddressResponse>() {
        }.getType());
        address = adderes.getData();
    }

    /**
     * An empty or missing stored value leaves address unchanged, so getAddress can still return
     * null.
     */
    private void fillAddress() {
        String string = PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY, "");
        if (!TextUtils.isEmpty(string)) {
            buildAddress(string);
        }
    }

    /**
     * 要在程序开始的时候调用init(mContext)
     *
     * @param mContext
     */
    public void init(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check keeps two threads that both saw null from creating two instances.
     */
    public static AddressManager getInstance() {
        if (addressManager == null) {
            synchronized (lock) {
                if (addressManager == null) {
                    addressManager = new AddressManager();
                }
            }
        }
        return addressManager;
    }

    /**
     * Parsing runs before saving, so if parsing throws the old stored string is kept; commit
     * writes synchronously on the calling thread.
     */
    public void build(Context mContext, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        buildAddress(msg);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(KEY, msg).commit();
    }

    /**
     * 获取地址，对象为空时从本地保存的地址中读取
     *
     * @return
     */
    public AddressResponse.AddressBean getAddress() {
        // Without an earlier init, mContext is null and nothing is read from storage, so only a
        // value set through build is returned.
        if (address == null && mContext != null) {
            fillAddress();
        }

        return address;
    }
}
