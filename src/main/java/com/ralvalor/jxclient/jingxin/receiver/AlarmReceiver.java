/*
 * Ends a message's lifetime when a timer broadcast arrives, with the alarmType extra choosing one
 * of two paths. Type 1 checks the message fields and rebroadcasts them under the
 * message-destroying action for another component to handle. Type 2 writes the receiver-destroyed
 * state directly through the messaging service. Both paths drop the alarm silently if the peer id
 * or message id is empty, or if the chat type resolves to DEFAULT.
 */
package com.ralvalor.jxclient.jingxin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.param.ChangeStateParam;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(null == intent){
			return;
		}
		
		// A missing extra gives 0, which matches no case, so the alarm is ignored.
		int alarmType = intent.getIntExtra("alarmType", 0);
		switch(alarmType){
			case 1:{
				alarmLimitMsg(context, intent);
				break;
			}
				
			case 2:{
				alarmLimitMsgD(context, intent);
				break;
			}
		}
		
	}

	/**
	 * The destroy broadcast is built only after all four fields pass, so listeners never get
	 * partial extras. Chat and message types go out as their int keys, not as enum values.
	 */
	private void alarmLimitMsg(Context context, Intent intent){
		String toId = intent.getStringExtra("user_id");
		if(TextUtils.isEmpty(toId)){
			return;
		}
		String messageId = intent.getStringExtra("messageId");
		if(TextUtils.isEmpty(messageId)){
			return;
		}
		ChatType chatType = ChatType.getMessageType(intent.getIntExtra("chatType", -1));
		if(chatType == ChatType.DEFAULT){
			return;
		}
		MessageType messageType = MessageType.getMessageType(intent.getIntExtra("messageType", -1));
		if(messageType == MessageType.DEFAULT){
			return;
		}
		Intent detroyIntent = new Intent();
		detroyIntent.setAction("com.ralvalor.swbg.messageDestroying");
		detroyIntent.putExtra("messageId", messageId);
		detroyIntent.putExtra("user_id", toId);
		detroyIntent.putExtra("chatType", chatType.getKey());
		detroyIntent.putExtra("messageType", messageType.getKey());
		context.sendBroadcast(detroyIntent);
	}
	
	
	private void alarmLimitMsgD(Context context, Intent intent){
		String toId = intent.getStringExtra("user_id");
		if(TextUtils.isEmpty(toId)){
			return;
		}
		String messageId = intent.getStringExtra("messageId");
		if(TextUtils.isEmpty(messageId)){
			return;
		}
		ChatType chatType = ChatType.getMessageType(intent.getIntExtra("chatType", -1));
		if(chatType == ChatType.DEFAULT){
			return;
		}
		// The message type is mapped without a DEFAULT check, so this path needs only the peer id,
		// message id and chat type.
		int msgType = intent.getIntExtra("messageType", -1);
		
		SimcService simcService = new SimcService();
		ChangeStateParam stateParam = new ChangeStateParam();
		stateParam.setTalkType(chatType);
		stateParam.setTalkId(toId);
		stateParam.setMessageType(MessageType.getMessageType(msgType));
		stateParam.setMessageId(messageId);
		stateParam.setMessageState(ReceiverMessageState.RECV_DESTORYED);
		simcService.updateMessageState(context, stateParam);
	}
}
