package com.ralvalor.jxclient.jingxin.db;

import com.ralvalor.jxclient.jingxin.entity.MsgEntity;
import com.ralvalor.jxclient.jingxin.entity.TalkEntity;
import com.ralvalor.jxclient.jingxin.entity.TalkSettingEntity;

import java.util.List;

/**
 * 精信会话Dao
 *
 */
public interface TalkListDao {

    /**
     * 获取未读消息数 已读消息的lastmsg
     * @return
     */
    public List<TalkEntity> getTalks();

    /**
     * 查询每个会话的最后一条信息
     * @return
     */
    public Class<MsgEntity> getLastMsg();


    /**
     * 获取会话设置
     */
    Class<TalkSettingEntity> getTalkSetting();
}
