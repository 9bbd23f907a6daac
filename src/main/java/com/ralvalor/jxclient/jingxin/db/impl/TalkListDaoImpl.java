/*
 * Implements the session DAO interface for Android. An instance is built with a Context, and its
 * three query methods take no arguments and rely on no call order.
 */
package com.ralvalor.jxclient.jingxin.db.impl;

import android.content.Context;

import com.ralvalor.jxclient.jingxin.db.TalkListDao;
import com.ralvalor.jxclient.jingxin.entity.MsgEntity;
import com.ralvalor.jxclient.jingxin.entity.TalkEntity;
import com.ralvalor.jxclient.jingxin.entity.TalkSettingEntity;

import java.util.List;

public class TalkListDaoImpl implements TalkListDao {

    @SuppressWarnings("unused")
    private Context context;

    /**
     * Stores the given context as the object's only state, so the query methods can be called
     * right after construction.
     */
    public TalkListDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<TalkEntity> getTalks() {
        return null;
    }

    @Override
    public Class<MsgEntity> getLastMsg() {
        return null;
    }

	@Override
	public Class<TalkSettingEntity> getTalkSetting() {
		return null;
	}
}
