package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.adapter.TalkDetailAdapter;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.business.impl.NewMsgBusinessImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/** The conversation groups its messages under one time: a time shows where five minutes have passed. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private static TalkMessageBean at(long time) {
        TalkMessageBean message = new TalkMessageBean();
        message.setMessageType(MessageType.TEXT);
        message.setContent("m" + time);
        message.setShowTime(time);
        message.setSortTime(time);
        return message;
    }

    @Test
    public void aMessageOpensATimeGroupFiveMinutesAfterTheOneBefore() {
        long t = 1_700_000_000_000L;
        assertTrue(NewMsgBusinessImpl.opensTimeGroup(null, at(t)));
        assertFalse(NewMsgBusinessImpl.opensTimeGroup(at(t), at(t + 60_000L)));
        assertFalse(NewMsgBusinessImpl.opensTimeGroup(at(t), at(t + 299_999L)));
        assertTrue(NewMsgBusinessImpl.opensTimeGroup(at(t), at(t + 300_000L)));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<TalkDetailBean> rows = new ArrayList<>();
        for (boolean shown : new boolean[]{true, false, true}) {
            TalkDetailBean row = new TalkDetailBean();
            row.setTalkMessageBean(at(t));
            row.setShowTime(shown);
            rows.add(row);
        }
        ListView list = new ListView(screen);
        TalkDetailAdapter adapter = new TalkDetailAdapter(screen, rows, list, ChatType.P2P_CHAT, "p002");
        assertEquals(View.VISIBLE, adapter.getView(0, null, list).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.tv_time).getVisibility());
    }
}
